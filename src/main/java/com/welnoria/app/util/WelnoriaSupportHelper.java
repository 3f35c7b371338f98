/*
 * Records whether the user supports or opposes an item, allowing one or the other but never both.
 * support and unSupport check for a local record of either choice and show a warning toast if one
 * exists. Otherwise they post to the server and, on code 0, save a local record, so the two local
 * tables are what block repeats. supportTeam posts a team choice with the token and device id and
 * stores nothing. Both DAOs are fetched lazily from the application session and cached in static
 * fields. Outcomes are reported through SupportListener.
 */
package com.welnoria.app.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.main.MApplication;
import com.welnoria.app.orm.PostSupport;
import com.welnoria.app.orm.PostSupportDao;
import com.welnoria.app.orm.PostUnSupport;
import com.welnoria.app.orm.PostUnSupportDao;

import java.util.List;

/**
 * 球迷使用到的比分支持帮助类
 * 
 */
public class WelnoriaSupportHelper {

	/**
	 * Null until initSupportDao first obtains it from the session, then reused.
	 */
	private static PostSupportDao supportDao;

	private static PostUnSupportDao unSupportDao;

	/**
	 * 进行比分支持
	 * 
	 * @param context
	 * @param stanpointId
	 * @param supportListener
	 */
	public static void support(final Context context, final String stanpointId,
			final SupportListener supportListener) {
		// A null context, an empty id or a null listener returns silently, and no listener method
		// is called.
		if (context == null) return;
		if (TextUtils.isEmpty(stanpointId)) return;
		if (supportListener == null) return;
		if (isSupport(stanpointId)) {
			ToastUtils.showWarningToast(context, "只能支持一次");
		} else {
			if (isUnSupport(stanpointId)) {
				ToastUtils.showWarningToast(context, "您已经反对过了");
			} else {
				// atc "0" marks a support request, and the item id goes under the "id" parameter.
				Ion.with(context).load("http://api.fanclub.example/bbs/api/topic/support")
				.setBodyParameter("atc", "0")
				.setBodyParameter("id", stanpointId).asJsonObject()
				.setCallback(new FutureCallback<JsonObject>() {
					
					@Override
					public void onCompleted(Exception excp, JsonObject jsonObject) {
						if (excp == null) {
							if (isSuccessed(jsonObject)) {
								// The listener is told before the record is saved, whereas
								// unSupport saves first and notifies after.
								supportListener.onSuccessed();
								onSupportSave(stanpointId);
							} else {
								supportListener.onFairlured();
							}
						} else {
							supportListener.onFairlured();
						}
					}
				});
			}
		}

	}
	
	/**
	 * 反对的处理
	 * @param context
	 * @param stanpointId
	 * @param supportListener
	 */
	public static void unSupport(final Context context, final String stanpointId, 
			final SupportListener supportListener) {
		if (context == null) return;
		if (TextUtils.isEmpty(stanpointId)) return;
		if (supportListener == null) return;
		if (isUnSupport(stanpointId)) {
			ToastUtils.showWarningToast(context, "只能反对一次");
		} else {
			if (isSupport(stanpointId)) {
				ToastUtils.showWarningToast(context, "您已经支持过了");
			} else {
				// atc "1" marks opposition, and here the id goes under "standpoint_id" rather than
				// "id".
				Ion.with(context).load("http://api.fanclub.example/bbs/api/topic/support")
				.setBodyParameter("atc", "1").setBodyParameter("standpoint_id", stanpointId)
				.asJsonObject().setCallback(new FutureCallback<JsonObject>() {
					
					@Override
					public void onCompleted(Exception excp, JsonObject jsonObject) {
						if (excp == null) {
							if (isSuccessed(jsonObject)){
								onUnSupportSave(stanpointId);
								supportListener.onSuccessed();
							} else {
								supportListener.onFairlured();
							}
						} else {
							supportListener.onFairlured();
						}
					}
				});
			}
		}
	}

	/**
	 * 支持指定的队伍
	 * 
	 * @param context
	 * @param matchId
	 * @param teamId
	 * @param supportListener
	 */
	public static void supportTeam(final Context context, final String matchId,
			final String teamId, final SupportListener supportListener) {
		// Has no argument checks and saves nothing locally; any exception or non-zero code is
		// reported as failure.
		Ion.with(context).load("https://api.fanclub.example/match/api/favorer.jsp")
				.setBodyParameter("mid", matchId).setBodyParameter("tid", teamId)
				.setBodyParameter("token", AccountHelper.readToken(context))
				.setBodyParameter("udid", DevUtil.getDeviceId(context)).asJsonObject()
				.setCallback(new FutureCallback<JsonObject>() {
					
					@Override
					public void onCompleted(Exception exc, JsonObject result) {
						if (exc == null) {
							if (isSuccessed(result)) {
								supportListener.onSuccessed();
							} else {
								supportListener.onFairlured();
							}
						} else {
							supportListener.onFairlured();
						}
					}
				});
	}

	/**
	 * True only when the object exists and "code" is present and equals 0; a missing object or
	 * field counts as failure.
	 */
	private static boolean isSuccessed(JsonObject jsonObject) {
		return jsonObject != null && jsonObject.get("code") != null &&
				jsonObject.get("code").getAsInt() == 0;
	}

	public static void onSupportSave(String stanpointId) {
		initSupportDao();
		if (supportDao != null) {
			supportDao.insertOrReplace(new PostSupport(null, stanpointId));
		}
	}
	
	public static void onUnSupportSave(String stanpointId) {
		initUnSupportDao();
		if (unSupportDao != null) {
			unSupportDao.insertOrReplace(new PostUnSupport(null, stanpointId));
		}
	}

	/**
	 * True when at least one stored row matches the id; also false if no DAO could be obtained.
	 */
	public static boolean isSupport(String stanpointId) {
		boolean result = false;

		initSupportDao();
		if (supportDao != null) {
			List<PostSupport> supports = supportDao.queryBuilder()
					.where(PostSupportDao.Properties.StanpointId.eq(stanpointId))
					.list();
			result = supports != null && !supports.isEmpty();
		}
		return result;
	}
	
	public static boolean isUnSupport(String stanpointId) {
		boolean result = false;
		
		initUnSupportDao();
		if (unSupportDao != null) {
			List<PostUnSupport> supports = unSupportDao.queryBuilder()
					.where(PostUnSupportDao.Properties.StanpointId.eq(stanpointId))
					.list();
			result = supports != null && !supports.isEmpty();
		}
		return result;
	}

	/**
	 * Caches the DAO once it is non-null; if the session returned null, the next call tries again.
	 */
	private static void initSupportDao() {
		if (supportDao == null) {
			supportDao = MApplication.getDaoSession().getSupportDao();
		}
	}
	
	private static void initUnSupportDao() {
		if (unSupportDao == null) {
			unSupportDao = MApplication.getDaoSession().getUnSupportDao();
		}
	}

	/**
	 * 支持的响应
	 * 
	 */
	public interface SupportListener {
		/**
		 * 操作成功
		 */
		public void onSuccessed();

		/**
		 * 操作失败
		 */
		public void onFairlured();
	}

}
