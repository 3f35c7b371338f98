package com.welnoria.app.util;

import android.util.Log;

/**
 * Log wrapper: nothing is written unless setDebug(true) was called.
 */
public class LogUtil {

	private static boolean isDebug = false;

	public static void setDebug(boolean debug) {
		isDebug = debug;
	}

	public static void i(String tag, String msg) {
		if (isDebug) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	/**
	 * The tag is the simple class name of the caller object, e.g. "LoginFragment".
	 */
	public static void i(Object obj, String msg) {
		if (isDebug) {
			Log.i(obj == null ? "null" : obj.getClass().getSimpleName(), String.valueOf(msg));
		}
	}
}
