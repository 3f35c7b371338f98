/*
 * Loads cached text for a URL on a background thread and hands the result to a CacheListener on
 * the main thread. JsonTypeUtils classifies non-empty text, which is then delivered as a parsed
 * JsonObject, a JsonArray or the raw string. A parse failure falls back to onDeal. Empty text
 * calls onFailure when the network is unavailable and onDeal when it is available.
 */
package com.welnoria.app.utils;

import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.NetworkUtil;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welnoria.app.dynamic.ui.savefragment.CacheListener;

public class CacheUtils {

	/**
	 * The listener may be null, since each callback is guarded. The argument passed to execute is
	 * not used by doInBackground.
	 */
	public static void getCacheByUrl(final Context context, final String url, final CacheListener getCacheDataListener) {
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				String result = "";
				byte bes[] = getCacheBytes(context, url);
				if (bes != null && bes.length > 0) {
					result = new String(bes);
				}
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				// Runs on the main thread once doInBackground returns.
				if (result != null && result.length() > 0) {
					JsonTypeUtils.JSON_TYPE type = JsonTypeUtils.getJsonType(result);
					switch (type) {
					case JSON_OBJECT:
						isJsonObject(result, getCacheDataListener);
						break;
					case JSON_ARRAY:
						isJsonArray(result, getCacheDataListener);
						break;
					// Text classified as neither an object nor an array goes to onSuccess
					// unparsed.
					case JSON_ERROR:
						if (getCacheDataListener != null) {
							getCacheDataListener.onSuccess(result);
						}
						break;
					default:
						break;
					}
				} else {
					if (!NetworkUtil.isNetworkAvailable(context)) {
						if (getCacheDataListener != null) {
							getCacheDataListener.onFailure();
						}
					} else {
						if (getCacheDataListener != null) {
							getCacheDataListener.onDeal();
						}
					}
				}
				super.onPostExecute(result);
			}
		}.execute("");

	}

	public static long getCacheSize() {
		return 0l;
	}

	public static void cleanCache() {

	}

	private static byte[] getCacheBytes(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
		}
		return null;
	}

	/**
	 * A parse error, or a top-level value that is not an object, throws, and the catch turns that
	 * into onDeal.
	 */
	private static void isJsonObject(String result, CacheListener l) {
		try {
			JsonObject jsonObject = new JsonObject();
			jsonObject = new JsonParser().parse(result.trim()).getAsJsonObject();
			if (l != null) {
				l.onSuccess(jsonObject);
			}
		} catch (Exception exception) {
			if (l != null) {
				l.onDeal();
			}
			exception.printStackTrace();
		}

	}

	/**
	 * Unlike isJsonObject, this skips parsing entirely when the listener is null.
	 */
	private static void isJsonArray(String result, CacheListener getCacheDataListener) {
		JsonArray jsonArray = null;
		if (getCacheDataListener != null) {
			try {
				jsonArray = new JsonParser().parse(result.trim()).getAsJsonArray();
				getCacheDataListener.onSuccess(jsonArray);
			} catch (Exception exception) {
				if (getCacheDataListener != null) {
					getCacheDataListener.onDeal();
				}
				exception.printStackTrace();
			}
		}
	}
}
