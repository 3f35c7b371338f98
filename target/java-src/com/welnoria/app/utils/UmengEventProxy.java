package com.welnoria.app.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class UmengEventProxy {
	
	/**
	 * 友盟统计开关
	 */
	public static boolean onEventReport=true;
	
	public static void onEvent(Context context,String eventId,String eventName){
		if(onEventReport){
			MobclickAgent.onEvent(context,eventId,eventName);
		}
	}
	
	public static void onEvent(Context context,String eventId){
		if(onEventReport){
			MobclickAgent.onEvent(context, eventId);
		}
	}
	
	/**
	 * maxCount is passed as the event's numeric value.
	 */
	public static void onEvent(Context context, Map<String,String> map,String eventId,int maxCount){
		if(onEventReport){
			MobclickAgent.onEventValue(context, eventId, map, maxCount);
		}
	}
	
}
