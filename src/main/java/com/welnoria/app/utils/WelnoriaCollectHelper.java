/*
 * Adds and removes favorites on the server, shows the outcome on an ImageView icon and in a toast,
 * and mirrors the ids of favorited items in a local table. onCollect and onCollectDelete each send
 * one request, and then route the reply to onSuccess or onFaile, which notify the listener, set
 * the icon, show a toast and insert or delete the local id. initCollectList rebuilds the whole
 * table from the server's list. isTerminalCollectFocus answers from that table without a network
 * call. Every table access goes through a lazily fetched DAO that stays null until
 * Constant.daoSession exists.
 */
package com.welnoria.app.utils;

import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.LogUtil;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.main.MApplication;
import com.welnoria.app.R;
import com.welnoria.app.main.Constant;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.model.Post;
import com.welnoria.app.orm.TerminalCollect;
import com.welnoria.app.orm.TerminalCollectDao;

import java.util.List;

public class WelnoriaCollectHelper {
	/**
	 * Stays null until Constant.daoSession is available; initTerminalCollectDaoDao tries again on
	 * each call until then.
	 */
	private static TerminalCollectDao terminalCollectDao = null;

	private static String TAG = WelnoriaCollectHelper.class.getSimpleName();

	/**
	 * isCollect is true for an add and false for a remove, and isSuccess reports the server's
	 * verdict.
	 */
	public interface CollectListener {
		public void onResult(boolean isCollect, boolean isSuccess);
	}

	/**
	 * The icon animation starts even when id is empty, but no request is sent in that case and the
	 * listener is never called. A network error goes to onFaile; any reply goes to onSuccess,
	 * which reads the code.
	 */
	public static void onCollect(final String id, final boolean isStandPoint,
			final ImageView img, final CollectListener l) {

		setFocusImgAnim(img);
		if (!TextUtils.isEmpty(id)) {
			Ion.with(MApplication.getInstance())
					.load("https://api.fanapp.example/user/api/favor/add")
					.setBodyParameter("udid",
							DevUtil.getDeviceId(MApplication.getInstance()))
					.setBodyParameter("token", AccountHelper.getLoginToken())
					.setBodyParameter("tid", id)
					.setBodyParameter("type", "4").asJsonObject()
					.setCallback(new FutureCallback<JsonObject>() {
						@Override
						public void onCompleted(Exception e,
								JsonObject jsonObject) {
							if (e == null) {
								if (isStandPoint) {
									// The two overloads differ only in isStandPoint, which chooses
									// the default icon used on failure. Here isStandPoint is true
									// and isCollect is true.
									onSuccess(id, true, true, img, jsonObject,
											l);
								} else {
									onSuccess(id, true, img, jsonObject, l);
								}

							} else {
								onFaile(true, jsonObject, l);
							}

						}
					});
		}
	}

	/**
	 * Works like onCollect, except that it hits the delete endpoint and passes isCollect false.
	 */
	public static void onCollectDelete(final String id,
			final boolean isStandPoint, final ImageView img,
			final CollectListener l) {

		setFocusImgAnim(img);
		if (!TextUtils.isEmpty(id)) {
			Ion.with(MApplication.getInstance())
					.load("https://api.fanapp.example/user/api/favor/del")
					.setBodyParameter("udid",
							DevUtil.getDeviceId(MApplication.getInstance()))
					.setBodyParameter("token", AccountHelper.getLoginToken())
					.setBodyParameter("tid", id)
					.setBodyParameter("type", "4").asJsonObject()
					.setCallback(new FutureCallback<JsonObject>() {
						@Override
						public void onCompleted(Exception e,
								JsonObject jsonObject) {
							if (e == null) {
								if (isStandPoint) {
									// Here isStandPoint is true and isCollect is false; the
									// five-argument call below passes isStandPoint false.
									onSuccess(id, true, false, img, jsonObject,
											l);
								} else {
									onSuccess(id, false, img, jsonObject, l);
								}
							} else {
								onFaile(false, jsonObject, l);
							}

						}
					});
		}
	}

	/**
	 * Success means the reply has "code" equal to 0. The listener is told first; then the icon,
	 * the toast and the local table are updated to match. Example: a failed add on a standpoint
	 * resets the icon to btn_collect and shows the server's "message", or a fixed text if there is
	 * none.
	 */
	private static void onSuccess(String id, boolean isStandPoint,
			boolean isCollect, ImageView v, JsonObject jsonObject,
			CollectListener l) {
		boolean isSuccess = false;
		if (jsonObject.get("code") != null
				&& jsonObject.get("code").getAsInt() == 0) {
			isSuccess = true;
			if (l != null) {
				l.onResult(isCollect, true);
			}
		} else {
			isSuccess = false;
			if (l != null) {
				l.onResult(isCollect, false);
			}
		}
		if (isCollect) {
			if (isSuccess) {
				setViewResource(v, R.drawable.btn_collect_on);
				ToastUtils.showWarningToast(MApplication.getInstance(), "收藏成功");
				// Only a confirmed add writes the id locally, so isTerminalCollectFocus follows
				// the server's answer.
				onTerminalCollectSave(id);
			} else {
				if (isStandPoint) {
					setViewResource(v, R.drawable.btn_collect);
				} else {
					setViewResource(v, R.drawable.bth_collect_default);
				}
				if (jsonObject.get("message") != null) {
					ToastUtils.showWarningToast(MApplication.getInstance(),
							jsonObject.get("message").getAsString());
				} else {
					if (isStandPoint) {
						ToastUtils
								.showWarningToast(MApplication.getInstance(),
										"oh no~ 收藏失败\n请稍后再试");
					} else {
						ToastUtils
								.showWarningToast(MApplication.getInstance(),
										"oh no~ 收藏失败\n请稍后再试");
					}
				}
			}
		} else {
			if (isSuccess) {
				if (isStandPoint) {
					setViewResource(v, R.drawable.btn_collect);
				} else {
					setViewResource(v, R.drawable.bth_collect_default);
				}
				ToastUtils.showWarningToast(MApplication.getInstance(), "取消收藏成功");
				onTerminalCollectDelete(id);
			} else {
				// A failed remove puts the icon back to the collected state, because the item is
				// still a favorite.
				setViewResource(v, R.drawable.bth_collect_collected);
				if (isStandPoint) {
					ToastUtils
							.showWarningToast(MApplication.getInstance(),
									"oh no~ 取消收藏失败\n请稍后再试");
				} else {
					ToastUtils
							.showWarningToast(MApplication.getInstance(),
									"oh no~ 取消收藏失败\n请稍后再试");
				}

			}
		}
	}

	private static void onSuccess(String id, boolean isCollect, ImageView v,
			JsonObject jsonObject, CollectListener l) {
		onSuccess(id, false, isCollect, v, jsonObject, l);
	}

	/**
	 * Handles a network error. The reply is usually null then, so the toast falls back to a
	 * generic message unless a "message" field is present.
	 */
	private static void onFaile(boolean isCollect, JsonObject jsonObject,
			CollectListener l) {
		String toast = "操作失败";
		if (jsonObject != null && jsonObject.get("message") != null) {
			toast = jsonObject.get("message").getAsString();
		}
		if (l != null) {
			l.onResult(isCollect, false);
		}
		ToastUtils.showWarningToast(MApplication.getInstance(), toast);
	}

	private static void setViewResource(View v, int res) {
		// A null view or any view that is not an ImageView is ignored, so callers may pass null.
		if (v != null && v instanceof ImageView) {
			((ImageView) v).setImageResource(res);
		}
	}

	private static void setFocusImgAnim(View v) {
		if (MApplication.getInstance() != null && v != null) {
			v.startAnimation(AnimationUtils.loadAnimation(
					MApplication.getInstance(), R.anim.focus_anim));
		}
	}

	/**
	 * Fetches the user's followed topic list and replaces the local table with its post ids. After
	 * any successful reply the table is cleared, even when the data is null or empty; on an error
	 * the table is left as it was.
	 */
	public static void initCollectList() {
		Ion.with(MApplication.getInstance())
				.load("https://api.fanapp.example/bbs/api/topic/list" + "?udid="
						+ DevUtil.getDeviceId(MApplication.getInstance())
						+ "&token=" + AccountHelper.getLoginToken() + "&act="
						+ "focus")
				.as(new TypeToken<DataListWrapper<Post>>() {
				})
				.setCallback(new FutureCallback<DataListWrapper<Post>>() {
					@Override
					public void onCompleted(Exception e,
							DataListWrapper<Post> jsonObject) {
						if (e == null && jsonObject != null) {
							List<Post> temp = jsonObject.getData();

							WelnoriaCollectHelper.clearTerminalCollectTable();
							if (temp != null && temp.size() != 0) {
								for (int i = 0; i < temp.size(); i++) {
									WelnoriaCollectHelper
											.onTerminalCollectSave(String
													.valueOf(temp.get(i)
															.getId()));
								}
							}

						} else if (e != null) {
							e.printStackTrace();
						}

					}
				});
	}

	/** 添加收藏终端ID */
	public static void onTerminalCollectSave(String id) {
		// An empty id or a missing DAO skips the insert, but the table contents are still logged.
		initTerminalCollectDaoDao();
		if (terminalCollectDao != null && !TextUtils.isEmpty(id)) {
			terminalCollectDao.insertOrReplace(new TerminalCollect(null, id));
		}
		seeDB(id);
	}

	/**
	 * A null or empty list does nothing; each element goes through the single-id save.
	 */
	public static void onTerminalCollectSave(List<String> list) {
		if (list != null && list.size() > 0) {
			int len = list.size();
			for (int i = 0; i < len; i++) {
				onTerminalCollectSave(list.get(i));
			}
		}
	}

	/** 删除收藏终端ID */
	public static void onTerminalCollectDelete(String id) {
		initTerminalCollectDaoDao();
		if (terminalCollectDao != null && !TextUtils.isEmpty(id)) {
			seeDB(id);
			// Deletes every row with this terminal id, so duplicate rows go in one step.
			terminalCollectDao.queryBuilder()
					.where(TerminalCollectDao.Properties.TerminalId.eq(id))
					.buildDelete().executeDeleteWithoutDetachingEntities();
		}
	}

	private static void seeDB(String id) {
		// Used only for logging. It reads the whole table, so it needs the DAO to have been
		// initialised.
		List<TerminalCollect> infos = terminalCollectDao.queryBuilder()
				.build().list();
		LogUtil.i(TAG, "********* " + id + "***********");
		LogUtil.i(TAG, infos.toString());
	}

	/** 是否收藏 */
	public static boolean isTerminalCollectFocus(String id) {
		initTerminalCollectDaoDao();
		boolean b = false;
		if (terminalCollectDao != null) {
			seeDB(id);
			b = (terminalCollectDao.queryBuilder()
					.where(TerminalCollectDao.Properties.TerminalId.eq(id))
					.buildCount().count()) > 0;
		}
		return b;
	}

	/**
	 * Does nothing before the session exists.
	 */
	public static void clearTerminalCollectTable() {
		initTerminalCollectDaoDao();
		if (terminalCollectDao != null) {
			terminalCollectDao.deleteAll();
		}
	}

	private static void initTerminalCollectDaoDao() {
		if (terminalCollectDao == null) {
			if (Constant.daoSession != null) {
				terminalCollectDao = Constant.daoSession
						.getTerminalCollectDao();
			}
		}
	}
}
