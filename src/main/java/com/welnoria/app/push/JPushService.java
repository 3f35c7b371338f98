/*
 * Turns a JPush custom message, a JSON string, into a local notification, but only when the app is
 * not the top task. pushToClientMessage reads id, type, wave and content, then maps type and wave
 * through getPushType to a target screen. It builds a PendingIntent for that screen and posts a
 * notification titled with the app name that shows the content. Builder, intent and title live in
 * static fields that each call overwrites. The request code grows on every parsed message and the
 * notification id on every post, so each notification keeps its own id and PendingIntent.
 */
package com.welnoria.app.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationCompat;

import com.welnoria.app.R;
import com.welnoria.app.dynamic.ui.StandpointTerminalUpgradeActivity;
import com.welnoria.app.match.MatchActivity;
import com.welnoria.app.model.Post;
import com.welnoria.app.personal.comment.MyCommentsActivity;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.utils.AppUtils;
import com.welnoria.app.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushService {

    private static String TAG = "JPushService";
    private static PendingIntent messagePendingIntent;
    private static NotificationManager messageNotificationManager;
    private static NotificationCompat.Builder messageNotification;
    /**
     * Starting value for posted ids; it is incremented before each notify, so the first
     * notification uses 101.
     */
    private static int NOTIFICATION_ID = 100;
    private static Intent messageIntent;
    private static NotificationCompat.BigTextStyle bitTextStyle;
    private static String messageTitle;
    /**
     * Bumped before the target is chosen, so the first PendingIntent uses request code 2; distinct
     * codes stop FLAG_UPDATE_CURRENT from overwriting the extras of an earlier notification's
     * intent.
     */
    private static int REQUEST_CODE = 1;
    /**
     * Codes returned by getPushType; -1 stands for any unrecognised type.
     */
    public static final int MATCH = 0;
    public static final int STANDPOINT = 1;
    public static final int WAVE = 2;
    public static final int COMMENT = 3;

    public static void onNotificationReceive(Context context, String message) {
        LogUtil.i(TAG, "onNotificationReceive");
        LogUtil.i(TAG, "onNotificationReceive");
        LogUtil.i(TAG, "onNotificationReceive");
        LogUtil.i(TAG, "onNotificationReceive");
        LogUtil.i(TAG, "onNotificationReceive");
        LogUtil.i(TAG, "onNotificationReceive");
        LogUtil.i(TAG, "onNotificationReceive");
        LogUtil.i(TAG, "onNotificationReceive");
        LogUtil.i(TAG, "onNotificationReceive");
        LogUtil.i(TAG, "onNotificationReceive");
        // A message that arrives while the app is the top task produces no notification.
        if (!AppUtils.isTopTask(context)) {
            pushToClientMessage(context, message);
        }
    }

    /**
     * Type match gives MATCH without a wave value and WAVE with one; standpoint and comment map
     * directly; anything else, null included, gives -1. For type match with wave 1, the first
     * branch fails on wave and the fourth returns WAVE.
     */
    private static int getPushType(String type, String wave) {
        if (type != null && type.equals("match") && wave == null) {
            return MATCH;
        } else if (type != null && type.equals("standpoint")) {
            return STANDPOINT;
        } else if (type != null && type.equals("comment")) {
            return COMMENT;
        } else if (type != null && type.equals("match") && wave != null) {
            return WAVE;
        } else {
            return -1;
        }
    }

    public static void pushToClientMessage(Context context, String msgContent) {
        LogUtil.i(TAG, "msgContent : " + msgContent);
        // Null or empty content posts nothing.
        if (msgContent == null || "".equals(msgContent)) {
            return;
        } else {
            messageNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            messageNotification = new NotificationCompat.Builder(context);
            String id = null;
            String type = null;
            String wave = null;

            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(msgContent);
                id = jsonObject.optString("id");
                type = jsonObject.optString("type");
                // optString returns an empty string rather than null for a missing key, so wave is
                // null only when the key is absent, and that is what separates MATCH from WAVE.
                wave = jsonObject.has("wave") ? jsonObject.optString("wave") : null;
                messageTitle = jsonObject.optString("content");

            } catch (JSONException e) {
                // On text that is not valid JSON, id, type and wave stay null, getPushType returns
                // -1 and the method returns without posting.
                e.printStackTrace();
            }


            REQUEST_CODE++;
            if (id != null && getPushType(type, wave) == MATCH) {

                messageIntent = new Intent(context, MatchActivity.class);
                messageIntent.putExtra("key-id", id);
                messageIntent.putExtra("notification", true);
                messagePendingIntent = PendingIntent.getActivity(context, REQUEST_CODE, messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            } else if (id != null && getPushType(type, wave) == WAVE) {
                messageIntent = new Intent(context, MatchActivity.class);
                messageIntent.putExtra("key-id", id);
                messageIntent.putExtra("notification", true);
                messageIntent.putExtra("wave", true);
                messagePendingIntent = PendingIntent.getActivity(context, REQUEST_CODE, messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            } else if (getPushType(type, wave) == COMMENT) {
                // The comment branch needs no id, but it does need a logged-in account; without
                // one nothing is posted.
                if (!AccountHelper.isLogin()) {
                    return;
                }
                messageIntent = new Intent(context, MyCommentsActivity.class);
                messageIntent.putExtra("notification", true);
                messagePendingIntent = PendingIntent.getActivity(context, REQUEST_CODE, messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else if (id != null && getPushType(type, wave) == STANDPOINT) {
                Post post = new Post();
                // The id is parsed as an int for the Post passed as key-bean to the standpoint
                // screen.
                post.setId(Integer.parseInt(id));
                messageIntent = new Intent(context, StandpointTerminalUpgradeActivity.class);
                messageIntent.putExtra("notification", true);
                messageIntent.putExtra("key-bean", post);
                messagePendingIntent = PendingIntent.getActivity(context, REQUEST_CODE, messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                // Unrecognised types return here, before anything is built or posted.
                return;
            }
        }


        /** create notification */
        String title = context.getString(R.string.app_name);
        // The big-text style shows the whole content when expanded, and the same text serves as
        // the collapsed line and the ticker.
        bitTextStyle = new NotificationCompat.BigTextStyle();
        bitTextStyle.bigText(messageTitle);
        messageNotification
                .setContentTitle(title)
                .setContentText(messageTitle)
                .setSmallIcon(R.drawable.icon)
                .setContentIntent(messagePendingIntent)
                .setAutoCancel(true)
                .setTicker(messageTitle)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setStyle(bitTextStyle)
                .build();

        /** 通知 */
        NOTIFICATION_ID++;
        // The freshly incremented id differs from every earlier one, so previous notifications
        // stay in the shade instead of being replaced.
        messageNotificationManager.notify(NOTIFICATION_ID, messageNotification.build());
    }

    private static boolean isString(String content) {
        return content != null && !"".equals(content);
    }

    /**
     * Returns the float after the first occurrence of splitStr, or -1 for null or empty input. For
     * v-1.5 split on -, the index is 1, the substring starts at 2 and gives 1.5. An absent
     * separator gives index -1, so the whole string is parsed.
     */
    private static float getVersion(String str, String splitStr) {
        float version = -1;
        if (str == null || "".equals(str)) {
            return version;
        }
        if (splitStr == null || "".equals(splitStr)) {
            return version;
        }
        String substring = str.substring(str.indexOf(splitStr) + 1, str.length());
        if (substring != null && !"".equals(substring)) {
            version = Float.valueOf(substring);
        }
        return version;
    }

    /**
     * Reads versionCode for this package and returns 0 when its package info cannot be found.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            if (pinfo != null) {
                return pinfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }


}
