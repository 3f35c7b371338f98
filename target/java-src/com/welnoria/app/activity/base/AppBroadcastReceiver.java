package com.welnoria.app.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welnoria.app.main.Constant;
import com.welnoria.app.util.NetworkUtil;

public class AppBroadcastReceiver extends BroadcastReceiver {
	public static final String ACTION_CONNECTION_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
	// 广播msg的定义
	public static final String NOTIFICATION_ACTION = "cn.jpush.android.intent.NOTIFICATION_RECEIVED_PROXY";

	/**
	 * Keeps the global Constant.isNetworkConnected flag in step with connectivity broadcasts.
	 * Other actions leave it unchanged.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals(ACTION_CONNECTION_CHANGE)) {
			Constant.isNetworkConnected = NetworkUtil
					.isNetworkAvailable(context);
		}

		if (intent.getAction().equals(NOTIFICATION_ACTION)) {
		}

	}

}
