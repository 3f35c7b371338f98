/*
 * Checks ActivityDetialActivity, which takes a page url in its "url" extra, shows the app title
 * 我是球迷 and loads that url in the WebView inside its CstWebView. The second test recreates the
 * activity, as a configuration change would, and checks that the web view is built again.
 */
package com.welnoria.app.square.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.start.StartProgram;
import com.welnoria.app.view.cstwebview.CstWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** An activity's page: the web page its url names, under the app's title. */
@RunWith(AppTestRunner.class)
public class ActivityDetialActivityTest {

    @Test
    public void showsTheActivitysPage() throws Exception {
        String url = "http://www.fanclub.example/activity/1";
        ActivityDetialActivity page = Screen.launch(ActivityDetialActivity.class, new Intent().putExtra("url", url));
        assertNotNull(Screen.find(page.getWindow().getDecorView(), "我是球迷"));
        // The shadow of the inner WebView records the last url it was asked to load; that url must
        // be the extra as given.
        assertEquals(url, shadowOf((WebView) ((CstWebView) page.findViewById(R.id.activity_detial_wv)).getWebView()).getLastLoadedUrl());
    }

    @Test
    public void thePageIsBuiltAgainWhenTheScreenIsRecreated() throws Exception {
        ActivityController<ActivityDetialActivity> page = Robolectric.buildActivity(ActivityDetialActivity.class,
                new Intent().putExtra("url", "http://www.fanclub.example/activity/1")).setup();
        // recreate destroys the activity and builds a new one from the same intent; settle lets
        // its start finish before the view is looked up.
        page.recreate();
        StartProgram.settle();
        assertNotNull(page.get().findViewById(R.id.activity_detial_wv));
    }
}
