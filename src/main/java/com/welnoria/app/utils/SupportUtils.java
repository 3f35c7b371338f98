/*
 * Sends support and oppose votes for standpoints, plus a team vote for a match, and reports each
 * result through SupportListener. Local PostSupport and PostUnSupport tables remember successful
 * votes. A second vote of either kind is then refused with a toast before any request is made. A
 * reply counts as success only when its code is 0. The DAOs are taken lazily from
 * Constant.daoSession and cached in static fields.
 */
package com.welnoria.app.utils;

import com.welnoria.app.util.LogUtil;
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
import com.welnoria.app.utils.account.AccountUtils;

import java.util.List;

public class SupportUtils {
	
	
	public static void support(Context c,final String id,final SupportListener l){
		// A null context, an empty id or a null listener makes the call do nothing, with no toast
		// and no callback.
		if (c!=null&&!TextUtils.isEmpty(id)&&l!=null) {
			// An earlier support is checked first and then an earlier oppose, so once either vote
			// is recorded, neither kind is sent again for that id.
			if (isSupport(id)) {
				ToastUtils.showWarningToast(c, "只能支持一次");
			}else if(isUnSupport(id)){
				ToastUtils.showWarningToast(c, "您已经反对过了");
			}else{
				Ion.with(c)
				.load("http://api.sportsapp.example/api/support.jsp")
				.setBodyParameter("atc", "0")
				.setBodyParameter("standpoint_id", id)
				.asJsonObject()
				.setCallback(new FutureCallback<JsonObject>() {

					@Override
					public void onCompleted(Exception e, JsonObject result) {
						if (e==null) {
							if (isSuccessed(result)) {
								// The vote is recorded only on success, so after a failure the
								// user may try again.
								l.onSuccessed();
								onSupportSave(id);
							}else
								l.onFairlured();
						}else
							l.onFairlured();
					}
				});
			}
		}
	}
	
	public static void unSupport(Context c,final String id,final SupportListener l){
		if (c!=null&&!TextUtils.isEmpty(id)&&l!=null) {
			if (isUnSupport(id)) {
				ToastUtils.showWarningToast(c, "只能反对一次");
			}else if(isSupport(id)){
				ToastUtils.showWarningToast(c, "您已经支持过了");
			}else{
				Ion.with(c)
				.load("http://api.sportsapp.example/api/support.jsp")
				.setBodyParameter("atc", "1")
				.setBodyParameter("standpoint_id", id)
				.asJsonObject()
				.setCallback(new FutureCallback<JsonObject>() {

					@Override
					public void onCompleted(Exception e, JsonObject result) {
						if (e==null) {
							if (isSuccessed(result)) {
								// Here the row is saved before the listener runs, so a listener
								// calling isUnSupport already sees the vote; in support the
								// listener runs first.
								onUnSupportSave(id);
								l.onSuccessed();
							}
							else
								l.onFairlured();
						}else
							l.onFairlured();
					}
				});
			}
		}
	}
	
	public static void supportTeam(Context c,String mid,String tid,final SupportListener l){
		LogUtil.i("SupportUtils", "http://api.sportsapp.example/api/favorer.jsp?match_id="+mid+"&team_id="+tid+"&udid="+DevUtil.getDeviceId(c));
		// Team votes keep no local record and have no duplicate check; the outcome goes straight
		// to the listener.
		Ion.with(c)
		.load("http://api.sportsapp.example/api/favorer.jsp")
		.setBodyParameter("match_id", mid)
		.setBodyParameter("team_id", tid)
		.setBodyParameter("token", AccountUtils.getLoginToken())
		.setBodyParameter("udid", DevUtil.getDeviceId(c))
		.asJsonObject()
		.setCallback(new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e==null&&isSuccessed(result)) {
					l.onSuccessed();
				}
				else
					l.onFairlured();
			}
		});
	}
	
	private static boolean isSuccessed(JsonObject jsonObject){
		// A null reply, a missing code or any code other than 0 all give false.
		return jsonObject!=null&&jsonObject.get("code")!=null&&jsonObject.get("code").getAsInt()==0;
	}
	
	/**
	 * 支持与反对的返回消息
	 */
	public interface SupportListener{
		
		/**
		 * 操作成功的时候回调
		 */
		public void onSuccessed();
		
		/**
		 * 操作失败回调
		 */
		public void onFairlured();
	}
	
	
	
	//======================================支持数据表====================================
	private static PostSupportDao supportDao;
	private static PostUnSupportDao unSupportDao;
	
	/**
	 * 支持成功后保存支持的决策
	 * @param id 决策id
	 */
	private static void onSupportSave(String id) {
		initSupportDao();
		if (supportDao!=null) {
			supportDao.insertOrReplace(new PostSupport(null,id));
		}
	}
	
	/**
	 * 反对成功后保存反对的决策
	 * @param id
	 */
	private static void onUnSupportSave(String id) {
		initUnSupportDao();
		if (unSupportDao!=null) {
			unSupportDao.insertOrReplace(new PostUnSupport(null,id));
		}
	}
	/**
	 * 决策是否支持
	 * @param id
	 * @return
	 */
	public static boolean isSupport(String id){
		initSupportDao();
		if (supportDao!=null) {
			// Loads the matching rows and returns true when at least one exists.
			List<PostSupport> list=supportDao.queryBuilder().where(PostSupportDao.Properties.StanpointId.eq(id)).list();
			if (list!=null&&!list.isEmpty()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 决策是否反对
	 * @param id
	 * @return
	 */
	public static boolean isUnSupport(String id){
		initUnSupportDao();
		if (unSupportDao!=null) {
			List<PostUnSupport> list=unSupportDao.queryBuilder().where(PostUnSupportDao.Properties.StanpointId.eq(id)).list();
			if (list!=null&&!list.isEmpty()) {
				return true;
			}
		}
		return false;
	}
	

	
	private static void initSupportDao(){
		// The DAO is fetched once from Constant.daoSession and reused by later calls.
		if (supportDao==null) {
			supportDao=Constant.daoSession.getSupportDao();
		}
	}
	
	private static void initUnSupportDao(){
		if (unSupportDao==null) {
			unSupportDao=Constant.daoSession.getUnSupportDao();
		}
	}
}
