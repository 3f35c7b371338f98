/*
 * Keeps the locally stored push-notification switches in step with the server, and offers helpers
 * that measure, log and clear a cache directory. updateAllFromNetWork fetches the whole list with
 * the device id and token; on code 0 it empties the local table, hands the list to the callback,
 * then writes each item back stamped with the current token. updateSettingItem posts one switch
 * change and touches the local row only after the server answers code 0, so local state follows
 * what the server accepted. The login-state callback is a static shared by every caller. The cache
 * helpers walk a directory tree recursively; tracePicCache deletes each plain file it visits.
 */
package com.welnoria.app.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.activity.user.LoginStateCallback;
import com.welnoria.app.main.Constant;
import com.welnoria.app.main.MApplication;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.model.PushSetItem;
import com.welnoria.app.orm.PushSetting;
import com.welnoria.app.orm.PushSettingDao;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingUtils {
	
	private static final String TAG= "SettingUtils"; 
	
	public interface OnUpdateCallback {
		public void onUpdate(List<PushSetItem> items);
	}
	
	/**
	 * Held in a static for the life of the process; updateAllFromNetWork fires it whenever it is
	 * set.
	 */
	private static LoginStateCallback loginStateCallback;

	public static LoginStateCallback getLoginStateCallback() {
		return loginStateCallback;
	}

	public static void setLoginStateCallback(LoginStateCallback loginStateCallback) {
		SettingUtils.loginStateCallback = loginStateCallback;
	}

	/**
	 * Copies each non-null stored row into a PushSetItem. Returns an empty list, never null, when
	 * the table is empty or the load yields null.
	 */
	public static List<PushSetItem> getPushSettings() {
		List<PushSetItem> items = new ArrayList<PushSetItem>();
		
		List<PushSetting> temp = MApplication.getDaoSession().getPushSettingDao().loadAll();
		if (null != temp) {
			for (PushSetting pushSetting : temp) {
				if (pushSetting != null) {
					PushSetItem item = new PushSetItem();
					item.setId(pushSetting.getPushId());
					item.setName(pushSetting.getPushName());
					item.setOnoff(pushSetting.getPustState());
					items.add(item);
				}
			}
			return items;
		} else {
			return items;
		}
		
	}
	
	public static void clearPushSettings() {
		MApplication.getDaoSession().getPushSettingDao().deleteAll();
	}

	/**
	 * 将网络获取到的全部推送设置插入或更新到本地
	 * @param context
	 * @param list 从网络获取到的推送设置集
	 */
	private static void insertAllSettingsToLocal(Context context,
			List<PushSetItem> list) {
		if (null != list) {
			for (PushSetItem pushSetItem : list) {
				insertPushSettingToLocal(context, pushSetItem);
			}
		}
	}
	/**
	 * 将一个推送设置项转换成本地推送设置实体并保存
	 * 如果本地存在，则替换
	 * @param pushSetItem
	 */
	private static void insertPushSettingToLocal(Context context,PushSetItem pushSetItem) {
		if (pushSetItem != null) {
			PushSetting temp = new PushSetting();
			temp.setPushId(pushSetItem.getId());
			temp.setPushName(pushSetItem.getName());
			temp.setPustState(pushSetItem.getOnoff());
			temp.setToken(AccountHelper.readToken(context));
			MApplication.getDaoSession().getPushSettingDao().insertOrReplace(temp);
		}
	}
	
	/**
	 * Only the first row with a matching id is changed, and nothing happens when none matches; the
	 * state is stored as 1 for on and 0 for off.
	 */
	private static void updateItemToLocal(String id,boolean mOnoff) {
		List<PushSetting> list = MApplication.getDaoSession().getPushSettingDao()
				.queryBuilder().where(PushSettingDao.Properties.PushId.eq(id))
				.list();
		if ((null != list) && (list.size() > 0)) {
			PushSetting temp = list.get(0);
			if (temp != null ) {
				temp.setPustState(mOnoff?1:0);
				Log.v(TAG,(mOnoff?1:0)+"");
				MApplication.getDaoSession().getPushSettingDao().update(temp);
			}
		}
	}
	
	/**
	 * A null id sends nothing. The request is asynchronous, and the local row changes only in the
	 * callback. A network error, a body that is not JSON, or a non-zero code leaves local state as
	 * it was. optInt yields 0 when "code" is absent, so a reply without that field is treated as
	 * success.
	 */
	public static void updateSettingItem(final Context context,final String id,final boolean mOnoff) {
		if (null != id) {
			Ion.with(context)
			.load("https://api.fanclub.example/user/api/push/setting")
			.noCache()
			.setBodyParameter("id", id)
			.setBodyParameter("udid", DevUtil.getDeviceId(context))
			.setBodyParameter("token", AccountHelper.readToken(context))
			.setBodyParameter("on-off",(mOnoff?1:0)+"")
			.asString()
			.setCallback(new FutureCallback<String>() {
				
				@Override
				public void onCompleted(Exception e,
						String result) {
					if (null == e) {
						if (result != null) {
							JSONObject object;
							try {
								object = new JSONObject(result);
								if (null != object) {
									int code = object.optInt("code");
									if (code == 0) {
										updateItemToLocal(id, mOnoff);
									}
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}
					}
				}
			});
		}
	}

	// 从网络获取全部设置
	public static void updateAllFromNetWork(final Context context,final OnUpdateCallback callback) {
		Ion.with(context).load("https://api.fanclub.example/user/api/push/mypush")
					.noCache()
				.addQuery("udid", DevUtil.getDeviceId(context))
				.addQuery("token", AccountHelper.readToken(context))
				.as(new TypeToken<DataListWrapper<PushSetItem>>() {})
				.setCallback(new FutureCallback<DataListWrapper<PushSetItem>>() {
			
					@Override
					public void onCompleted(Exception e,
							DataListWrapper<PushSetItem> pushSetWrapper) {
						if (e == null) {
							if (null != pushSetWrapper) {
								LogUtil.i(TAG, "pushSetWrapper  " + pushSetWrapper);
								if (pushSetWrapper.getCode() == 0) {
									// The table is cleared before the callback runs and refilled
									// only after it, so getPushSettings called inside onUpdate
									// sees an empty table. If the data is null, the table stays
									// empty.
									clearPushSettings();
									List<PushSetItem> temp =  pushSetWrapper.getData();
									if (null != callback) {
										callback.onUpdate(temp);
									}
									if (null != temp) {
										for (PushSetItem pushSetItem : temp) {
										}
									}
								insertAllSettingsToLocal(context, temp);
								} 
							}
						}
					}
				});
		// Runs as soon as the request is started, before any response has arrived.
		if (loginStateCallback != null) loginStateCallback.onLoginStateChanged();
	}
	// 计算缓存大小
	public static long computeCache(String filePath,long blockSize) {
		long size = blockSize;
		File root = new File(filePath);
		File[] listFile = root.listFiles();
		if (null != listFile && listFile.length>0) {
			for ( File f : listFile ) {
				if (f.isFile()) {
					size += f.length();
				} else if (f.isDirectory()) {
					size = computeCache(f.getAbsolutePath(), size);
				}
			}
		}
		return size;
	}
	
	/**
	 * Thresholds are powers of 1024, and "#.0" keeps one decimal. Anything under 1024 bytes is
	 * shown as the fixed "0.0 K". Example: 1536 gives 1536/1024.0 = 1.5, shown as "1.5k".
	 */
	public static String formatSize(long blockSize) {
		DecimalFormat df = new DecimalFormat("#.0");
		String fileSize;
		if (blockSize < 1024) {
			fileSize = "0.0 K";
		} else if (blockSize < 1048576) {
			fileSize = df.format(blockSize/1024.0)+"k";
		} else if (blockSize < 1073741824	) {
			fileSize = df.format(blockSize/1048576.0)+"M";
		} else {
			fileSize = df.format(blockSize/1073741824.0)+"G";
		}
		
		return fileSize;
	}
	
	/**
	 * Logs the total size and the top-level files, and passes each subdirectory to tracePicCache.
	 * As a result, files inside subdirectories are deleted while top-level files are kept.
	 */
	public static void showCacheFiles(String filePath) {
		String cacheSize = formatSize(computeCache(filePath, 0));
		LogUtil.i(TAG, "cache size : " + cacheSize);
		File root = new File(filePath);
		if (root.exists() && root.isDirectory()) {
			File[] listFile = root.listFiles();
			LogUtil.i(TAG, "cache file size : " + listFile.length);
			for ( File f : listFile ) {
				if (f.isDirectory()) {
					tracePicCache(f.getAbsolutePath());
				} else {
					LogUtil.i(TAG, "cache file : " + f.getAbsolutePath());
				}
			}
		}
	}
	
	/**
	 * Logs the size before deleting anything. It recurses into subdirectories and deletes only
	 * plain files, leaving the directories in place. The result of delete is not checked.
	 */
	public static void tracePicCache(String filePath) {
		LogUtil.i(TAG, "Constant Image path  : " + Constant.IMAGE_PATH);
		String cacheSize = formatSize(computeCache(filePath, 0));
		LogUtil.i(TAG, "cache size : " + cacheSize);
		File root = new File(filePath);
		if (root.exists() && root.isDirectory()) {
			File[] listFile = root.listFiles();
			LogUtil.i(TAG, "cache file size : " + listFile.length);
			for ( File f : listFile ) {
				if (f.isDirectory()) {
					tracePicCache(f.getAbsolutePath());
				} else {
					LogUtil.i(TAG, "cache file : " + f.getAbsolutePath());
					f.delete();
				}
			}
		}
	}
	
	
}
