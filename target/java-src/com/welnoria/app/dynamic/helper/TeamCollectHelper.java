package com.welnoria.app.dynamic.helper;

import android.content.Context;

/*
 * 关注球队
 */
public class TeamCollectHelper {
	/*
	 * 返回用户是否收藏（关注）过该球队
	 */
	public static boolean isCollected(String id){
		return false;
	}
	
	
	/*
	 * 关注球队
	 */
	public static void collect(Context context){
		
	}
}
