package com.welnoria.app.utils;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import java.util.List;

/**
 * Whether the app runs and whether it is in front, from the system's list of running tasks; and
 * receivers for the app's own broadcasts.
 */
public class AppUtils {

	/** True when a task of this app is running (it has at least one activity). */
	public static boolean isRunning(Context context) {
		for (ActivityManager.RunningTaskInfo task : tasks(context)) {
			if (ownedBy(context, task.baseActivity)) {
				return true;
			}
		}
		return false;
	}

	/** True when the task in front shows one of this app's activities. */
	public static boolean isTopTask(Context context) {
		List<ActivityManager.RunningTaskInfo> tasks = tasks(context);
		return !tasks.isEmpty() && ownedBy(context, tasks.get(0).topActivity);
	}

	/**
	 * Registers a receiver for broadcasts that only the app sends: not exported where Android
	 * allows it (13 and later), so that other apps can't reach it.
	 */
	public static void registerPrivateReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	@SuppressWarnings("deprecation")
	private static List<ActivityManager.RunningTaskInfo> tasks(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		return am.getRunningTasks(100);
	}

	private static boolean ownedBy(Context context, ComponentName component) {
		return component != null && context.getPackageName().equals(component.getPackageName());
	}
}
