package com.welnoria.app.broadcast.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.welnoria.app.activity.base.AppBroadcastReceiver;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.util.WelnoriaActionUtil;
import com.welnoria.app.widget.NotificationDialog;

import org.json.JSONObject;

/**
 * Push listener each BaseFragmentActivity registers while it lives. A notification received while
 * the app is open is shown in a NotificationDialog whose enter button opens the notification's
 * url; an opened notification jumps to its url directly. The url is the "url" key of the JPush
 * extras JSON.
 */
public class NotificationReceiver extends BroadcastReceiver {
	private static final String TAG = "NotificationReceiver";

	/**
	 * Every living screen has its own receiver, so one broadcast reaches several of them. The
	 * notification id last handled per action makes only the first receiver act on it.
	 */
	private static int lastReceivedId = -1;
	private static int lastOpenedId = -1;

	private Activity activity;

	public NotificationReceiver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle == null || activity == null || activity.isFinishing()) {
			return;
		}
		String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		String content = bundle.getString(JPushInterface.EXTRA_ALERT);
		int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
		final String url = readUrl(bundle.getString(JPushInterface.EXTRA_EXTRA));
		final String finalTitle = title;
		LogUtil.i(TAG, "onReceive " + intent.getAction() + " id " + notificationId);

		if (AppBroadcastReceiver.NOTIFICATION_ACTION.equals(intent.getAction())) {
			if (notificationId == lastReceivedId) {
				return;
			}
			lastReceivedId = notificationId;
			NotificationDialog dialog = new NotificationDialog(activity, title, content,
					new NotificationDialog.OnDialogHandleListener() {

						@Override
						public void onCancelListener() {
						}

						@Override
						public void onEnterListener() {
							onJump(url, finalTitle);
						}
					});
			dialog.show();
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			if (notificationId == lastOpenedId) {
				return;
			}
			lastOpenedId = notificationId;
			onJump(url, title);
		}
	}

	private void onJump(String url, String title) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Bundle extra = new Bundle();
		extra.putString("key_string", url);
		extra.putString("key_title", title);
		WelnoriaActionUtil.jumpWithUrl(activity, url, false, extra);
	}

	/**
	 * Returns the "url" value of the extras JSON, or null when there is none.
	 */
	private String readUrl(String extras) {
		if (TextUtils.isEmpty(extras)) {
			return null;
		}
		try {
			String url = new JSONObject(extras).optString("url", null);
			return TextUtils.isEmpty(url) ? null : url;
		} catch (Exception e) {
			LogUtil.i(TAG, "extras are not JSON: " + extras);
			return null;
		}
	}
}
