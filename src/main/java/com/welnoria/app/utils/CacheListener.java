/*
 * The base class for cache-read callbacks, with one method per outcome. onDeal means the caller
 * should download (no cache, or a cache that failed to parse), onSuccess has one overload per
 * parsed form, and onFailure means there is neither cache nor network. Each default only logs.
 */
package com.welnoria.app.utils;

import com.welnoria.app.util.LogUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public abstract class CacheListener {

	/**
	 * 无缓存但是有网络
	 * <p>无网络时不会执行，一般在此处将网络下载的数据写入到缓存中
	 */
	public void onDeal(){
		LogUtil.d("cache_dev", "无缓存但是有网络,或者有缓存但是在生成JSONObject和JSONArray时出错，此时应该执行自己的下载方法");
	}
	
	/**
	 * 读出缓存为JSONObject
	 * @param jsonObject
	 */
	public void onSuccess(JsonObject jsonObject){
		LogUtil.d("cache_dev", "读取到缓存为JSONObject格式");
	}
	/**
	 * 读出缓存为JSONArray
	 * @param jsonArray
	 */
	public void onSuccess(JsonArray jsonArray){
		LogUtil.d("cache_dev", "读取缓存为JSONArray格式");
	}
	/**
	 * 读出缓存为String
	 * @param string
	 */
	public void onSuccess(String string){
		LogUtil.d("cache_dev", "读取缓存为String格式");
	}
	
	/**
	 * 无缓存且无网络时显示异常页面
	 */
	public void onFailure(){
		LogUtil.d("cache_dev", "无缓存且无网络时显示异常页面");
	}
	
}
