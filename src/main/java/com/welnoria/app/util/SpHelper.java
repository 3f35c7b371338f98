package com.welnoria.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single long values in a named SharedPreferences file.
 */
public class SpHelper {

	public static void setSp(Context context, String fileName, String key, long value) {
		if (context == null || fileName == null || key == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		sp.edit().putLong(key, value).commit();
	}

	/**
	 * Returns defValue when nothing is stored under key.
	 */
	public static long getSp(Context context, String fileName, String key, long defValue) {
		if (context == null || fileName == null || key == null) {
			return defValue;
		}
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return sp.getLong(key, defValue);
	}
}
