package com.welnoria.app.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class UmengEvent {
	/**发表观点事件
	 * @param context
	 * @param pictureCount
	 * @param voteCount
	 */
	public static void onCreateStandpointEvent(Context context,int pictureCount,int voteCount){
		Map<String, String> kv=new HashMap<String, String>();
		if(pictureCount>0){
			kv.put("图片", pictureCount+"");
		}
		if(voteCount>0){
			kv.put("投票", voteCount+"");
		}
		
		// pictureCount is sent as the event's numeric value.
		UmengEventProxy.onEvent(context, kv, "create_standpoint", pictureCount);
	}
	/**评论事件
	 * @param context
	 * @param string
	 */
	public static void onReplyEvent(Context context, String string) {
		UmengEventProxy.onEvent(context,"reply",string);
	}
	/**分享评论
	 * @param context
	 * @param string
	 */
	public static void onReplyShareEvent(Context context, String string) {
		UmengEventProxy.onEvent(context,"share",string);
	}
	/**广场点击事件
	 * @param context
	 * @param string
	 */
	public static void onSqureClickEvent(Context context, String string) {
		UmengEventProxy.onEvent(context, "square_click",string);
	}
	/**添加关注
	 * @param context
	 * @param string
	 */
	public static void onFocusAddEvent(Context context, String string) {
		UmengEventProxy.onEvent(context, "add_focus",string);
	}
	/**
	 * 登录类型
	 * @param context
	 * @param string
	 */
	public static void onLoginEvent(Context context, String string) {
		UmengEventProxy.onEvent(context, "login_type",string);
	}
	/**
	 * 支持事件
	 * @param context
	 * @param string
	 */
	public static void onSupportEvent(Context context, String string) {
		UmengEventProxy.onEvent(context, "support",string);
	}
	/**
	 * 收藏事件
	 * @param context
	 */
	public static void onStandpointCollectEvent(Context context) {
		UmengEventProxy.onEvent(context, "collect");
		
	}

}
