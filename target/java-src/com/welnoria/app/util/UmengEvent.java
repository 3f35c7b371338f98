package com.welnoria.app.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class UmengEvent {

    /**
     * 发表立场
     */
    public static void onCreateStandpointEvent(Context context, int sContentCount, int sCount) {
        Map<String, String> map = new HashMap<String, String>();
        // Counts of zero or less are left out, so an event with neither images nor votes is sent
        // with an empty map.
        if(sContentCount>0){
            map.put("图片", String.valueOf(sContentCount));
        }
        if(sCount>0){
            map.put("投票", String.valueOf(sCount));
        }
        // The image count is also sent as the event value; for example 3 images and 2 votes send
        // {"图片":"3","投票":"2"} with value 3.
        UmengEventProxy.onEvent(context, map, "create_standpoint", sContentCount);
    }

    /**
     * 回复
     */
    public static void onReplyEvent(Context context, String labelName) {
    	// The label name is sent as the event label under a fixed event id.
    	UmengEventProxy.onEvent(context, "reply", labelName);
    }
    
    /**
     * 回复分享
     */
    public static void onReplyShareEvent(Context context, String labelName) {
    	UmengEventProxy.onEvent(context, "share", labelName);
    }
    
    /**
     * 点击圈子topic
     */
    public static void onSqureClickEvent(Context context, String labelName) {
    	UmengEventProxy.onEvent(context, "square_click", labelName);
    }
    
    /**
     * 添加关注
     */
    public static void onFocusAddEvent(Context context, String labelName) {
    	UmengEventProxy.onEvent(context, "add_focus", labelName);
    }
    
    /**
     * 登录类型
     */
    public static void onLoginEvent(Context context, String labelName) {
    	UmengEventProxy.onEvent(context, "login_type", labelName);
    }
    
    /**
     * 点赞
     */
    public static void onSupportEvent(Context context, String labelName) {
    	UmengEventProxy.onEvent(context, "support", labelName);
    }
    
    /**
     * 立场收藏
     */
    public static void onStandpointCollectEvent(Context context) {
    	UmengEventProxy.onEvent(context, "collect");
    }
}
