/*
 * Receives JPush broadcasts and branches on the intent action. A new registration id triggers
 * device registration, and a custom message is handed to JPushService. A displayed notification is
 * only logged. An opened notification has its url pulled from the extras JSON and opened through
 * JumpUtils together with the notification title. All extras are read and logged before the
 * branch, whatever the action.
 */
package com.welnoria.app.push;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.welnoria.app.utils.InitUtils;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.util.LogUtil;

public class JPushReceiver extends BroadcastReceiver {

    private static final String TAG = "JPushReceiver";
    /**
     * Fetched lazily on the first broadcast and kept for the life of this receiver instance.
     */
    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);//JPush服务器推送下来的消息
        LogUtil.i(TAG, bundle.toString());
        if (message != null) {
            LogUtil.i(TAG, message.toString());
        }
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        String content = bundle.getString(JPushInterface.EXTRA_ALERT);
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        // getInt yields 0 when the broadcast carries no notification id.
        int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
        String desc = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);

        if (nm == null) {
            nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        LogUtil.i(TAG, "onReceive - " + intent.getAction() + ", extras: ");
        LogUtil.i(TAG, "extras:" + extras);
        LogUtil.i(TAG, "content:" + content);
        LogUtil.i(TAG, "title:" + title);
        LogUtil.i(TAG, "notificationId:" + notifactionId);
        LogUtil.i(TAG, "type:" + desc);


        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.i(TAG, "JPush用户注册成功");
            InitUtils.registerDevice();
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // A pushed message becomes a local notification (JPushService).
            JPushService.onNotificationReceive(context, message);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            LogUtil.i(TAG, "接受到推送下来的通知");

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

            LogUtil.i(TAG, "用户点击打开了通知");
            LogUtil.w(TAG, extras);
            String json = null;
            String url = null;
            // the url value follows the "url" key in the quote-split extras JSON
            String[] split = extras.split("\"");
            // For extras {"url":"a\/b"} the split gives {, url, :, a\/b, }; index 1 matches, so
            // index 3 holds a\/b. When several url keys appear, the last one wins.
            for (int i = 0; i < split.length; i++) {
                if (split[i].equals("url")) {
                    json = split[i+2];
                    LogUtil.w(TAG, json);
                }
            }
            if (json != null) {
                url = json;
                // The regex \\\\ matches one literal backslash, so an escaped value such as a\/b
                // becomes a/b before the jump.
                url = url.replaceAll("\\\\", "");
                LogUtil.i(TAG, "被处理后的url  " + url);
                JumpUtils.jumpUrl(context, url, title);
            }

        } else {
            LogUtil.i(TAG, "Unhandled intent - " + intent.getAction());
        }
    }
}
