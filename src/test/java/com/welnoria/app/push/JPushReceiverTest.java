/*
 * Sends JPush broadcasts straight to the application and checks what the app's receiver does with
 * them. An opened notification starts the screen that the url in its JSON extra names. A received
 * message is posted as a notification, but only while someone is logged in. StartProgram.settle
 * lets the receiver's work finish before the shadow application or the NotificationManager is
 * inspected.
 */
package com.welnoria.app.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.personal.UpgradeLogin;
import com.welnoria.app.personal.comment.MyCommentsActivity;
import com.welnoria.app.start.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push (through the JPush stand-in's broadcasts): a pushed message becomes a notification; an opened one goes where its url says. */
@RunWith(AppTestRunner.class)
public class JPushReceiverTest {

    /**
     * The Robolectric application; its shadow records every activity the receiver starts.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The system notification service, whose shadow lists the notifications posted to it.
     */
    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void anOpenedNotificationOpensMyMessages() throws Exception {
        // EXTRA_EXTRA holds JSON with a url; this app-scheme url leads to MyCommentsActivity.
        app().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"url\":\"qiumiaction:\\/\\/mycomment\"}"));
        StartProgram.settle();
        assertEquals(MyCommentsActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anOpenedBrowserLinkOpensTheBrowser() throws Exception {
        // An http url ending in #browser is opened with ACTION_VIEW instead of being mapped to one
        // of the app's screens.
        app().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"url\":\"http:\\/\\/www.sportsforum.example\\/a.html#browser\"}"));
        StartProgram.settle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app()).getNextStartedActivity().getAction());
    }

    @Test
    public void aPushedReplyNotifiesAMemberOnly() throws Exception {
        // The same intent is sent twice, first as a guest and then after login, so the login is
        // the only thing that differs.
        Intent pushed = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"type\":\"comment\",\"id\":\"7\",\"content\":\"国安永远争第一回复了你\"}");
        app().sendBroadcast(pushed);
        StartProgram.settle();
        // As a guest, no notification is posted.
        assertEquals(0, shadowOf(notifications()).size());

        UpgradeLogin.login("13800000001");
        app().sendBroadcast(pushed);
        StartProgram.settle();
        // After login, the first posted notification shows the message's content as its text.
        Notification n = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("国安永远争第一回复了你", shadowOf(n).getContentText());
        // The notification's content intent opens MyCommentsActivity with the boolean extra
        // "notification" set to true.
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MyCommentsActivity.class.getName(), opens.getComponent().getClassName());
        assertTrue(opens.getBooleanExtra("notification", false));
    }
}
