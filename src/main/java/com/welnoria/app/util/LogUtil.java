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

	public static void d(String tag, String msg) {
		if (isDebug) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void w(String tag, String msg) {
		if (isDebug) {
			Log.w(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (isDebug) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void v(String tag, String msg) {
		if (isDebug) {
			Log.v(tag, String.valueOf(msg));
		}
	}
}
