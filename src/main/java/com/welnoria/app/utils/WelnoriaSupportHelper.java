/*
 * Records a single support or oppose vote per standpoint, using two local tables to block a second
 * vote from this device. support and unSupport check both tables first, then send the vote, and
 * save the id to the matching table only when the reply has code 0. supportTeam sends a team vote
 * and records nothing locally. The DAOs are fetched lazily from Constant.daoSession, which must
 * already be set up.
 */
package com.welnoria.app.utils;

import com.welnoria.app.util.DevUtil;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.main.Constant;
import com.welnoria.app.orm.PostSupport;
import com.welnoria.app.orm.PostSupportDao;
import com.welnoria.app.orm.PostUnSupport;
import com.welnoria.app.orm.PostUnSupportDao;

import java.util.List;

/** 赛事观点的支持/反对工具 */
public class WelnoriaSupportHelper {

	private static PostSupportDao supportDao = null;
	private static PostUnSupportDao unSupportDao = null;

	public static void support(Context context, final String id,
			final SupportListener l) {
		// A null context, an empty id or a null listener makes the call do nothing, with no
		// callback at all. A standpoint already supported or already opposed gets a toast and no
		// request.
		if (context != null && !TextUtils.isEmpty(id) && l != null) {
			if (isSupport(id)) {
				ToastUtils.showWarningToast(context, "只能支持一次");
			} else if (isUnSupport(id)) {
				ToastUtils.showWarningToast(context, "您已经反对过了");
			} else {
				Ion.with(context)
						.load("http://api.fanapp.example/match/api/topic/support")
						.setBodyParameter("atc", "0")
						.setBodyParameter("id", id).asJsonObject()
						.setCallback(new FutureCallback<JsonObject>() {
							@Override
							public void onCompleted(Exception e,
									JsonObject jsonObject) {
								if (e == null) {
									// The listener is called before the id is saved, so a call to
									// isSupport made inside onSuccessed can still return false.
									if (isSuccessed(jsonObject)) {
										l.onSuccessed();
										onSupportSave(id);
									} else {
										l.onFairlured();
									}
								} else {
									l.onFairlured();
								}
							}
						});
			}
		}
	}

	public static void unSupport(Context context, final String id,
			final SupportListener l) {
		if (context != null && !TextUtils.isEmpty(id) && l != null) {
			// Mirrors support, but sends atc "1" and passes the id as standpoint_id rather than
			// id.
			if (isUnSupport(id)) {
				ToastUtils.showWarningToast(context, "只能反对一次");
			} else if (isSupport(id)) {
				ToastUtils.showWarningToast(context, "您已经支持过了");
			} else {
				Ion.with(context)
						.load("http://api.fanapp.example/match/api/topic/support")
						.setBodyParameter("atc", "1")
						.setBodyParameter("standpoint_id", id)
						.asJsonObject()
						.setCallback(new FutureCallback<JsonObject>() {
							@Override
							public void onCompleted(Exception e,
									JsonObject jsonObject) {
								if (e == null) {
									if (isSuccessed(jsonObject)) {
										// Here the id is saved before the listener runs, so
										// isUnSupport already returns true inside onSuccessed.
										onUnSupportSave(id);
										l.onSuccessed();
									} else {
										l.onFairlured();
									}
								} else {
									l.onFairlured();
								}
							}
						});
			}

		}
	}

	/**
	 * Not checked against local state and never recorded, so repeat calls each send a request. The
	 * listener must be non-null.
	 */
	public static void supportTeam(Context context, String mid, String tid,
			final SupportListener l) {
		Ion.with(context)
				.load("https://api.fanapp.example/match/api/favorer.jsp")
				.setBodyParameter("mid", mid).setBodyParameter("tid", tid)
				.setBodyParameter("token", AccountHelper.getLoginToken())
				.setBodyParameter("udid", DevUtil.getDeviceId(context))
				.asJsonObject()
				.setCallback(new FutureCallback<JsonObject>() {

					@Override
					public void onCompleted(Exception excptn, JsonObject result) {
						if (excptn == null && isSuccessed(result)) {
							l.onSuccessed();
						} else {
							l.onFairlured();
						}
					}
				});
	}

	/**
	 * True only when the reply exists and its "code" field is 0.
	 */
	private static boolean isSuccessed(JsonObject jsonObject) {
		return jsonObject != null && jsonObject.get("code") != null
				&& jsonObject.get("code").getAsInt() == 0 ? true : false;
	}

	/** 添加已经支持 */
	public static void onSupportSave(String standpoint) {
		initSupportDao();
		if (supportDao != null) {
			supportDao.insertOrReplace(new PostSupport(null, standpoint));
		}
	}

	/** 添加已经反对 */
	public static void onUnSupportSave(String standpoint) {
		initUnSupportDao();
		if (unSupportDao != null) {
			unSupportDao.insertOrReplace(new PostUnSupport(null, standpoint));
		}
	}

	/**
	 * True when at least one stored support row has this standpoint id.
	 */
	public static boolean isSupport(String standpoint) {
		boolean b = false;
		initSupportDao();
		if (supportDao != null) {
			List<PostSupport> list = supportDao
					.queryBuilder()
					.where(PostSupportDao.Properties.StanpointId.eq(standpoint))
					.list();
			if (list != null && !list.isEmpty()) {
				b = true;
			}
		}
		return b;
	}

	public static boolean isUnSupport(String standpoint) {
		boolean b = false;
		initUnSupportDao();
		if (unSupportDao != null) {
			List<PostUnSupport> list = unSupportDao
					.queryBuilder()
					.where(PostUnSupportDao.Properties.StanpointId.eq(standpoint))
					.list();
			if (list != null && !list.isEmpty()) {
				b = true;
			}
		}
		return b;
	}

	/**
	 * Requires Constant.daoSession to be set; the DAO is cached after the first call.
	 */
	private static void initSupportDao() {
		if (supportDao == null) {
			supportDao = Constant.daoSession.getSupportDao();
		}
	}

	private static void initUnSupportDao() {
		if (unSupportDao == null) {
			unSupportDao = Constant.daoSession.getUnSupportDao();
		}
	}

	public interface SupportListener {
		public void onSuccessed();

		public void onFairlured();
	}
}
