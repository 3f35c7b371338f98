/* Stand-in for Umeng analytics: not rebuilt here; every call is a no-op and nothing is sent. */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Each method has an empty body, unlike the Umeng SDK, which records sessions, pages and events
 * and reports them to its service.
 */
public class MobclickAgent {

	private MobclickAgent() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onKillProcess(Context context) {
	}

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}

	public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
	}

	public static void openActivityDurationTrack(boolean enable) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void setCatchUncaughtExceptions(boolean enable) {
	}
}
