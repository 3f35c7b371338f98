package com.welnoria.app.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * Device information read from the system.
 */
public class DevUtil {

	private static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static int getDensityDpi(Context context) {
		return getDisplayMetrics(context).densityDpi;
	}

	public static float getDensity(Context context) {
		return getDisplayMetrics(context).density;
	}

	public static int getScreenWidth(Context context) {
		return getDisplayMetrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return getDisplayMetrics(context).heightPixels;
	}

	/**
	 * Height of the system status bar in pixels, from the framework dimen "status_bar_height"; 0
	 * when the system does not define it.
	 */
	public static int getStatusBarHeight(Context context) {
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
	}

	/**
	 * The SIM phone number, or null when there is none or the permission is missing.
	 */
	public static String getLine1Number(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm != null ? tm.getLine1Number() : null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The device id (IMEI) when readable, otherwise ANDROID_ID, so the result is stable for one
	 * device and never null.
	 */
	public static String getDeviceId(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				id = tm.getDeviceId();
			}
		} catch (Exception e) {
			id = null;
		}
		if (id == null || id.length() == 0) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id == null ? "" : id;
	}
}
