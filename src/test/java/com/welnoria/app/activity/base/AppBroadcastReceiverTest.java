/*
 * Checks that the connectivity receiver updates the static Constant.isNetworkConnected. Each step
 * sets the network state the shadowed ConnectivityManager reports, sends ACTION_CONNECTION_CHANGE,
 * and idles the main looper so Robolectric delivers the broadcast before the flag is read.
 */
package com.welnoria.app.activity.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.main.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The manifest's connectivity receiver keeps Constant.isNetworkConnected in step with the network. */
@RunWith(AppTestRunner.class)
public class AppBroadcastReceiverTest {

    @Test
    public void connectivityChangesUpdateTheNetworkFlag() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Disconnected first, then connected: the two asserts need the flag to flip both ways, so
        // it cannot pass by holding one value.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(AppBroadcastReceiver.ACTION_CONNECTION_CHANGE));
        // Broadcasts are queued on the main looper; without idle() the receiver would not have run
        // when the flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Constant.isNetworkConnected);

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(AppBroadcastReceiver.ACTION_CONNECTION_CHANGE));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Constant.isNetworkConnected);
    }
}
