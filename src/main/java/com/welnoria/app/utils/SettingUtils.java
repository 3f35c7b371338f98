/*
 * Keeps push-notification settings in step between the server and a local table, and offers
 * helpers that measure, log and delete files under a cache folder. updateAllFromNetWork fetches
 * the full list, wipes the table, hands the list to the caller and then stores it;
 * updateSettingItem sends one change and writes it locally only once the server accepts it. Every
 * table access first goes through initDaoIfNeed, which caches one DAO for the class. A static
 * LoginStateCallback, set from outside, is fired on each full refresh.
 */
package com.welnoria.app.utils;

import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.LogUtil;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.FocusUpgradeFragment;
import com.welnoria.app.main.MApplication;
import com.welnoria.app.MatchFragment;
import com.welnoria.app.main.Constant;
import com.welnoria.app.model.PushSetItem;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.orm.PushSetting;
import com.welnoria.app.orm.PushSettingDao;
import com.welnoria.app.personal.PersonalCenterHelper;
import com.welnoria.app.personal.setting.LoginStateCallback;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p> Description : the util for the setting module. get some info from
 * server.</p>
 */
public class SettingUtils {

	private static final String TAG = "SettingUtils";

	/**
	 * Shared by the whole process; when set, updateAllFromNetWork fires it and raises the
	 * account-changed flags on other screens.
	 */
	private static LoginStateCallback loginStateCallback;

	public static LoginStateCallback getLoginStateCallback() {
		return loginStateCallback;
	}

	public static void setLoginStateCallback(
			LoginStateCallback loginStateCallback) {
		SettingUtils.loginStateCallback = loginStateCallback;
	}

	/** update setting item callback */
	public interface OnUpdateCallback {
		public void onUpdate(List<PushSetItem> list);
	}

	/**
	 * Cached by initDaoIfNeed on first use and reused after that; reach it only through that
	 * method, since it starts out null.
	 */
	private static PushSettingDao pushSettingDao;

	/**
	 * <p> method : to get all settings from local db.<br>
	 * </p>
	 * 
	 * @return List<PushSetItem>
	 */
	public static List<PushSetItem> getPushSettings() {
		// Never returns null: with no rows or a null result from loadAll, the caller gets an empty
		// list. Null rows are skipped, so the list can be shorter than the table.
		List<PushSetItem> items = new ArrayList<PushSetItem>();
		initDaoIfNeed();
		List<PushSetting> temp = pushSettingDao.loadAll();
		if (null != temp) {
			for (PushSetting pushSetting : temp) {
				if (null != pushSetting) {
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

	/** <p> method : clear all push settings from local db.<br> </p> */
	public static void clearPushSettings() {
		initDaoIfNeed();
		// Removes every stored setting. updateAllFromNetWork calls this before it stores the fresh
		// list, so old ids that the server no longer sends do not stay behind.
		pushSettingDao.deleteAll();
	}

	/**
	 * <p> method : to save all the setting items to local db.<br> </p>
	 * 
	 * @param list
	 *            the setting items
	 */
	private static void insertAllSettingsToLocal(List<PushSetItem> list) {
		if (null != list) {
			for (PushSetItem item : list) {
				// A null list does nothing; null items are skipped inside
				// insertPushSettingToLocal.
				insertPushSettingToLocal(item);
			}
		}
	}

	/**
	 * <p> method : to save one setting item to local db.<br> </p>
	 * 
	 * @param pushSetItem
	 *            the setting item
	 */
	private static void insertPushSettingToLocal(PushSetItem pushSetItem) {
		initDaoIfNeed();
		if (null != pushSetItem) {
			PushSetting setting = new PushSetting();
			setting.setPushId(pushSetItem.getId());
			setting.setPushName(pushSetItem.getName());
			setting.setPustState(pushSetItem.getOnoff());
			// Each row is stamped with the login token current at the time of the write.
			setting.setToken(AccountHelper.getLoginToken());
			pushSettingDao.insertOrReplace(setting);
		}
	}

	/**
	 * <p> method : update one item when change button state.</p>
	 * 
	 * @param pushId
	 *            the push id
	 * @param enable
	 *            the new state
	 */
	private static void updateItemToLocal(String pushId, boolean enable) {
		// The state is stored as 1 for on and 0 for off, the same values that updateSettingItem
		// sends as on-off.
		int on = 0x01;
		int off = 0x00;
		initDaoIfNeed();
		List<PushSetting> list = pushSettingDao.queryBuilder()
				.where(PushSettingDao.Properties.PushId.eq(pushId)).list();
		PushSetting setting;
		if (null != list && list.size() > 0) {
			// Only the first matching row is changed. If no row has this id, nothing is written
			// and no row is added.
			setting = list.get(0);
			if (null != setting) {
				setting.setPustState(enable ? on : off);
				Log.v(TAG, (enable ? on : off) + "");
				pushSettingDao.update(setting);
			}
		}
	}

	/**
	 * <p> method : update the single setting item.<br> </p>
	 * 
	 * @param pushId
	 *            the push id
	 * @param enable
	 *            the new state
	 */
	public static void updateSettingItem(String pushId, boolean enable) {
		// A null id sends nothing. Otherwise the request runs asynchronously, and the local row
		// changes only in the callback after the server replies.
		if (null != pushId) {
			Ion.with(MApplication.getInstance())
					.load("http://api.fanapp.example/user/api/push/setting").noCache()
					.setBodyParameter("id", pushId)
					.setBodyParameter("udid", DevUtil.getDeviceId(MApplication.getInstance()))
					.setBodyParameter("token", AccountHelper.getLoginToken())
					.setBodyParameter("on-off", (enable ? 1 : 0) + "")
					.asString()
					.setCallback(new FutureCallback<String>() {

						@Override
						public void onCompleted(Exception e, String s) {
							if (e == null && s != null) {
								try {
									LogUtil.d(TAG,
											"update setting item : [setting] --- " + "pushId:"
													+ pushId + ",on-off:" + (enable ? 1 : 0));
									LogUtil.d(TAG, "update setting item : [result] --- " + s);
									JSONObject object = new JSONObject(s);
									if (null != object) {
										int code = object.optInt("code");
										// optInt gives 0 when "code" is missing, so a body with no
										// code field is also taken as accepted. A network error, a
										// null body or JSON that fails to parse leaves the local
										// row unchanged.
										if (0x00 == code) {
											updateItemToLocal(pushId, enable);
										}
									}
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
							}
						}

					});
		}

	}

	/**
	 * <p> method : get all setting items from server by network.<br> </p>
	 * 
	 * @param callback
	 *            receives the items from the server
	 */
	public static void updateAllFromNetWork(final OnUpdateCallback callback) {
		// Asks for the complete list for this device and login token. Gson maps the body into
		// DataListWrapper, and only code 0 changes anything.
		Ion.with(MApplication.getInstance())
				.load("http://api.fanapp.example/user/api/push/mypush").noCache()
				.addQuery("udid", DevUtil.getDeviceId(MApplication.getInstance()))
				.addQuery("token", AccountHelper.getLoginToken())
				.as(new TypeToken<DataListWrapper<PushSetItem>>() {
				})
				.setCallback(new FutureCallback<DataListWrapper<PushSetItem>>() {

					@Override
					public void onCompleted(final Exception e,
							final DataListWrapper<PushSetItem> pushSetWrapper) {
						if (e == null && pushSetWrapper != null) {
							LogUtil.d(TAG, "udid--->" + DevUtil.getDeviceId(MApplication.getInstance()));
							LogUtil.i(TAG, "pushSetWrapper  " + pushSetWrapper);
							if (pushSetWrapper.getCode() == 0) {
								// Order matters: clear, notify, then insert. The callback gets the
								// server list before the table is refilled, so a read of
								// getPushSettings made from inside onUpdate finds an empty table.
								clearPushSettings();
								List<PushSetItem> temp = pushSetWrapper.getData();
								if (null != callback) {
									callback.onUpdate(temp);
								}

								if (null != temp) {
									for (PushSetItem item : temp) {
										LogUtil.d(TAG, "get all setting items : [result] --- item "
												+ item.toString());
									}
									LogUtil.e(TAG, "get all setting items : [result] --- print end");
								}

								insertAllSettingsToLocal(temp);
							}
						}
					}
				});
		
		// This block runs as soon as the request is queued, before any reply arrives, and it runs
		// whether or not the fetch later succeeds. The three flags are set only when a callback is
		// registered.
		if(loginStateCallback!=null){
			loginStateCallback.onLoginStateChanged();
			PersonalCenterHelper.isLoginExchanged = true;
			FocusUpgradeFragment.isAccountChanged = true;
			MatchFragment.isAccountExchanged = true;
		}
	}

	/**
	 * Synchronized so that two threads cannot both build the DAO. A missing session is opened from
	 * Constant.daoMaster, which must already be set up.
	 */
	private static synchronized void initDaoIfNeed() {
		if (null == pushSettingDao) {
			if(Constant.daoSession==null){
				Constant.daoSession = Constant.daoMaster.newSession();
			}
			pushSettingDao = Constant.daoSession
					.getPushSettingDao();
		}
	}

	/**
	 * Adds up file sizes recursively into an accumulator and returns the new total. Example: a
	 * 100-byte file plus a subfolder holding one 50-byte file, starting from 0, gives 150. A path
	 * that is missing, empty or not a folder returns rootSize unchanged.
	 */
	public static long computeCache(String filePath, long rootSize) {
		File f = new File(filePath);
		File[] files = f.listFiles();
		if (files == null || files.length <= 0) {
			return rootSize;
		}
		for (File tfile : files) {
			if (tfile.isFile()) {
				rootSize += tfile.length();
			} else if (tfile.isDirectory()) {
				rootSize = computeCache(tfile.getAbsolutePath(), rootSize);
			}
		}
		return rootSize;
	}

	public static String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("#.0");
		String fileSizeString = "";
		if (size < 1024) {
			fileSizeString = df.format((double) size) + "b";
			fileSizeString = "0.0 K";
		} else if (size < 1048576) {
			// Units are powers of 1024, with one decimal place. Example: 1536 bytes is 1536 /
			// 1024.0 = 1.5, shown as "1.5k".
			fileSizeString = df.format(size / 1024.0) + "k";
		} else if (size < 1073741824) {
			fileSizeString = df.format(size / 1048576.0) + "M";
		} else {
			fileSizeString = df.format(size / 1073741824.0) + "G";
		}
		return fileSizeString;
	}

	/**
	 * Logs the total size and the top-level file names. Each subfolder is handed to tracePicCache,
	 * which deletes the files inside it, while files directly under the root are kept.
	 */
	public static void showCacheFiles(String rootCachePath) {
		String rootSize = formatSize(computeCache(rootCachePath, 0));
		LogUtil.i(TAG, "cache size : " + rootSize);
		File rootCache = new File(rootCachePath);
		if (rootCache.exists() && rootCache.isDirectory()) {
			File[] file = rootCache.listFiles();
			LogUtil.i(TAG, "cache file size : " + file.length);
			for (File f : file) {
				if (f.isDirectory()) {
					tracePicCache(f.getAbsolutePath());
				} else {
					LogUtil.i(TAG, "cache file : " + f.getAbsolutePath());
				}
			}
		}

	}

	/**
	 * Despite its name, this deletes every regular file under the path, at any depth, after
	 * logging each one. Folders themselves are left in place.
	 */
	public static void tracePicCache(String rootCachePath) {
		LogUtil.i(TAG, "Constant Image path  : " + Constant.IMAGE_PATH);
		String rootSize = formatSize(computeCache(rootCachePath, 0));
		LogUtil.i(TAG, "cache size : " + rootSize);
		File rootCache = new File(rootCachePath);
		if (rootCache.exists() && rootCache.isDirectory()) {
			File[] file = rootCache.listFiles();
			LogUtil.i(TAG, "cache file size : " + file.length);
			for (File f : file) {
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
