/*
 * Collects and uncollects standpoints and keeps a local TerminalCollect table as the record of
 * what is collected. onCollect animates the button and chooses add or del by whether the id is
 * already in the table. It then posts the request, and on the reply it sets the icon, shows a
 * toast, notifies the CollectListener and inserts or deletes the local row. initCollectList
 * replaces the whole table with the server's focus list. The DAO is taken lazily from
 * Constant.daoSession and cached in a static field.
 */
package com.welnoria.app.utils;

import com.welnoria.app.util.DevUtil;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.main.MApplication;
import com.welnoria.app.R;
import com.welnoria.app.main.Constant;
import com.welnoria.app.model.Newest;
import com.welnoria.app.model.NewestParent;
import com.welnoria.app.orm.TerminalCollect;
import com.welnoria.app.orm.TerminalCollectDao;
import com.welnoria.app.utils.account.AccountUtils;

import java.util.List;

public class CollectUtils {

	
	/**
	 * 收藏的时候传入View对象，以方便对收藏按钮进行动画显示
	 */
	public static void onCollect(final String id,final ImageView img,final CollectListener l){
		// Passes isStandPoint as false, so a failed collect restores the default icon instead of
		// the standpoint-list icon.
		onCollect(id, false, img, l);
	}

	/**
	 * 收藏的时候传入View对象，以方便对收藏按钮进行动画显示
	 * @param isStandPoint 是否是立场列表item的收藏(样式稍有不同)
	 */
	public static void onCollect(final String id,final boolean isStandPoint,final ImageView img,final CollectListener l){
		
		// The animation starts before the id check, so an empty id still animates the button but
		// sends nothing and never calls the listener.
		setFocusImgAnim(img);
		if (!TextUtils.isEmpty(id)) {
			final String flag;
			// The local table decides the direction. For example, an id already stored sends
			// act=del and a later success removes its row, while a new id sends act=add.
			if (isTerminalCollectFocus(id)) {
				flag="del";
			}else{
				flag="add";
			}
			final boolean mBFlag="add".equals(flag);
			Ion.with(MApplication.getInstance())
			.load("https://api.sportsapp.example/api/focus_standpoint.jsp")
			.setBodyParameter("udid", DevUtil.getDeviceId(MApplication.getInstance()))
			.setBodyParameter("token", AccountUtils.getLoginToken())
			.setBodyParameter("act",flag)
			.setBodyParameter("standpoint_id", id)
			.asJsonObject()
			.setCallback(new FutureCallback<JsonObject>() {

				@Override
				public void onCompleted(Exception e, JsonObject result) {
					if (e==null) {
						if (isStandPoint) {
							onSuccess(id,true,mBFlag,img,result,l);
						}else{
							onSuccess(id,mBFlag,img,result,l);
						}
					}else{
						// onFaile accepts a null result and then falls back to the generic toast
						// text.
						onFaile(mBFlag,result,l);
					}
				}
			});
		}
	}
	
	
	private static void onSuccess(String id,boolean isStandPoint,boolean isCollect,ImageView v,JsonObject jsonObject,final CollectListener l ){
		boolean isSuccessed;
		// A reply succeeds only when it has a code field equal to 0; a missing code counts as
		// failure.
		if (jsonObject.get("code")!=null&&jsonObject.get("code").getAsInt()==0) {
			isSuccessed=true;
			if (l!=null) {
				l.onResult(isCollect, true);
			}
		}else{
			isSuccessed=false;
			if (l!=null) {
				l.onResult(isCollect, false);
			}
		}
		
		// On failure the icon goes back to its state before the tap: the default (or favour icon
		// for standpoint rows) after a failed add, and the collected icon after a failed removal.
		if (isCollect) {//要收藏
			if (isSuccessed) {//收藏成功
				setViewResource(v,R.drawable.bth_collect_collected);
				ToastUtils.showWarningToast(MApplication.getInstance(), "收藏成功");
				onTerminalCollectSave(id);
			}else{
				if (isStandPoint) {
					setViewResource(v,R.drawable.btn_favor);
				}else{
					setViewResource(v,R.drawable.bth_collect_default);
				}
				ToastUtils.showWarningToast(MApplication.getInstance(), "oh no~ 收藏失败\n请稍后再试");
			}
		}else{//取消收藏
			if (isSuccessed) {//取消收藏成功
				if (isStandPoint) {
					setViewResource(v,R.drawable.btn_favor);
				}else{
					setViewResource(v,R.drawable.bth_collect_default);
				}
				ToastUtils.showWarningToast(MApplication.getInstance(), "取消收藏成功");
				onTerminalCollectDelete(id);
			}else{
				setViewResource(v,R.drawable.bth_collect_collected);
				ToastUtils.showWarningToast(MApplication.getInstance(), "oh no~ 取消收藏失败\n请稍后再试");
			}
		}
	}
	
	private static void onSuccess(String id,boolean isCollect,ImageView v,JsonObject jsonObject,final CollectListener l ){
		onSuccess(id,false,isCollect,v,jsonObject,l);
	}
	
	private static void onFaile(boolean isCollect,JsonObject jsonObject,final CollectListener l ){
		String toast="操作失败";
		// The server's message, when present, replaces the generic toast text.
		if (jsonObject!=null&&jsonObject.get("message")!=null) {
			toast=jsonObject.get("message").getAsString();
		}
		if (l!=null) {
			l.onResult(isCollect, false);
		}
		ToastUtils.showWarningToast(MApplication.getInstance(), toast);
	}
	
	private static void setViewResource(View v,int res){
		if (v!=null&&v instanceof ImageView) {
			((ImageView)v).setImageResource(res);
		}
	}

	private static void setFocusImgAnim(View v) {
		if (MApplication.getInstance()!=null&&v!=null) {
			v.startAnimation(AnimationUtils.loadAnimation(MApplication.getInstance(), R.anim.focus_anim));
		}
	}

	/**
	 * 收藏的返回消息
	 */
	public interface CollectListener{
		
		/**
		 * 操作完成的时候回调
		 * @param isCollectAction 当前是否执行收藏操作
		 * @param isSuccess 是否操作成功
		 */
		public void onResult(boolean isCollectAction,boolean isSuccess);
	}
	
	
	// ------------数据初始化 --------------

	public static void initCollectList(){
		Ion.with(MApplication.getInstance())
		.load("https://api.sportsapp.example/api/list_standpoint.jsp?act=focus&udid="+DevUtil.getDeviceId(MApplication.getInstance())+"&token="+AccountUtils.getLoginToken())
		.asJsonObject()
		.setCallback(new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e==null) {
					NewestParent p=new Gson().fromJson(result, NewestParent.class);
					if (p!=null) {
						List<Newest> temp=p.getLists();
						if (temp!=null) {
							int size=temp.size();
							// The table is cleared only after a list has been parsed, so a failed
							// request or a missing list keeps the old records, while an empty list
							// clears them all.
							clearTerminalCollectTable();
							if (size>0) {
								for (int i = 0; i < size; i++) {
									onTerminalCollectSave(temp.get(i).getId());
								}
							}
						}
					}
				}
			}
		});

	}
	
	
	
	//-------------------收藏数据表---------------------
	private static TerminalCollectDao terminalCollectDao;
	
	public static void onTerminalCollectSave(String id){
		initTerminalCollectDaoDao();
		// Null or empty ids are skipped, so callers need not filter them.
		if (terminalCollectDao!=null&&!TextUtils.isEmpty(id)) {
			terminalCollectDao.insertOrReplace(new TerminalCollect(null, id));
		}
	}
	
	/**
	 * Saves each id in turn; a null list is ignored.
	 */
	public static void onTerminalCollectSave(List<String> ids){
		
		if (ids!=null) {
			int size=ids.size();
			if (size>0) {
				for (int i = 0; i < size; i++) {
					onTerminalCollectSave(ids.get(i));
				}
			}	
		}
	}
	
	public static void onTerminalCollectDelete(String id){
		initTerminalCollectDaoDao();
		if (terminalCollectDao!=null&&!TextUtils.isEmpty(id)) {
			// Deletes every row with this id through a query-built delete, without detaching
			// cached entities from the session.
			terminalCollectDao.queryBuilder().where(TerminalCollectDao.Properties.TerminalId.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
		}
	}
	
	public static boolean isTerminalCollectFocus(String id){
		initTerminalCollectDaoDao();
		if (terminalCollectDao!=null) {
			// Counts the matching rows rather than loading them; any count above zero means
			// collected.
			long size=terminalCollectDao.queryBuilder().where(TerminalCollectDao.Properties.TerminalId.eq(id)).buildCount().count();
			return (size>0);
		}
		return false;
		
	}
	
	
	
	public static void clearTerminalCollectTable(){
		initTerminalCollectDaoDao();
		if (terminalCollectDao!=null) {
			terminalCollectDao.deleteAll();
		}
	}
	
	private static void initTerminalCollectDaoDao(){
		// Returns without a DAO until Constant.daoSession is set; in that state the table methods
		// skip their work and isTerminalCollectFocus returns false. Once the DAO is obtained, it
		// is kept.
		if (terminalCollectDao==null&&Constant.daoSession!=null) {
			terminalCollectDao=Constant.daoSession.getTerminalCollectDao();
		}
	}
}
