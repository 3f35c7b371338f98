package com.welnoria.app.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class UmengEventProxy {
	/**
	 * Static and shared by all callers; setting it to false drops every event sent through this
	 * class.
	 */
	public static boolean onEventReport=true;

	public static void onEvent(Context context, String eventId,String labelName){
		if (onEventReport) {
			MobclickAgent.onEvent(context, eventId,labelName);
		}
	}
	
	public static void onEvent(Context context, String eventId){
		if (onEventReport) {
			MobclickAgent.onEvent(context, eventId);
		}
	}
	
	public static void onEvent(Context context, Map<String, String> map, String eventId, int value){
		if (onEventReport) {
			// Map events are reported together with a numeric value.
			MobclickAgent.onEventValue(context, eventId,map, value);
		}
	}
	

}
