/*
 * Base callback for a cache lookup that a caller subclasses, overriding only the outcomes it
 * handles. Each default here just writes a debug log under one tag, so overriders that call super
 * keep that log.
 */
package com.welnoria.app.dynamic.ui.savefragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welnoria.app.util.LogUtil;

/**
 * 缓存数据接口
 */
public abstract  class CacheListener {
    /**
     * 默认回调此方法
     * @param object
     */
    public  void onSuccess(JsonObject object){
        LogUtil.d("devuser", "读取到缓存为JSONObject格式");
    }
    /**
     * 默认回调此方法
     * @param jsonArray
     */
    public  void onSuccess(JsonArray jsonArray){
        LogUtil.d("devuser", "读取缓存为JSONArray格式");
    }
    /**
     * 默认回调此方法
     * @param string
     */
    public  void onSuccess(String string){
        LogUtil.d("devuser", "读取缓存为String格式");
    };

    /**
     *   无缓存但是有网络,或者有缓存但是在生成JSONObject和JSONArray时出错，此时应该执行自己的下载方法
     */
   public void onDeal(){
        // Default for the case where the caller should fall back to its own network download.
        LogUtil.d("devuser", "无缓存但是有网络,或者有缓存但是在生成JSONObject和JSONArray时出错，此时应该执行自己的下载方法");
    }

    /**
     * 无缓存且无网络时显示异常页面
     */
   public void onFailure(){
        LogUtil.d("devuser", "无缓存且无网络时显示异常页面");
    }
}
