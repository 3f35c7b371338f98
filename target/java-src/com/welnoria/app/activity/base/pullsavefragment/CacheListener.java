package com.welnoria.app.activity.base.pullsavefragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welnoria.app.util.LogUtil;

/**
 * Callbacks for the outcome of reading a cache. The defaults only log; subclasses override the
 * cases they handle, such as onDeal to run their own download.
 */
public  abstract class CacheListener {
    private String TAG = "CacheListener";

    /**
     * 成功返回缓存,缓存为JSONObject格式.
     *
     * @param jsonObject JSONObject.
     */
    public void onSuccess(JsonObject jsonObject) {
        LogUtil.i(TAG, "读取到缓存为JSONObject格式");
    }

    /**
     * 成功返回缓存,缓存为JSONArray格式.
     *
     * @param jsonArray JSONArray.
     */
    public void onSuccess(JsonArray jsonArray) {
        LogUtil.i(TAG, "读取缓存为JSONArray格式");
    }

    /**
     * 成功返回缓存,缓存为String格式.
     *
     * @param string 缓存字符串.
     */
    public void onSuccess(String string) {
        LogUtil.i(TAG, "读取缓存为String格式");
    }


    /**
     * 无缓存但是有网络.<br>
     * 或者有缓存但是在生成JSONObject和JSONArray时出错<br>
     * 此时应该子类重写该方法，执行自己的下载逻辑<br>
     */
    public void onDeal() {
        LogUtil.i(TAG, "无缓存但是有网络,或者有缓存但是在生成" +
                "JSONObject和JSONArray时出错，此时应该执行自己的下载方法");
    }

    /**
     * 无缓存且无网络时显示异常布局.<br>
     */
    public void onFailure() {

        LogUtil.i(TAG, "无缓存且无网络时显示异常页面");
    }
}
