/*
 * Opens a group game from the recommend tab's 活动 page and checks that WebActivity loads that
 * game's page in its WebFragment and shows the game's name as the banner title.
 */
package com.welnoria.app.activity.base;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.Screen;
import com.welnoria.app.activity.home.MainActivity;
import com.welnoria.app.activity.home.RecommendFragment;
import com.welnoria.app.activity.home.RecommendGroupGameFragment;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** WebActivity + WebFragment, reached as a user does: a group game row of the recommend tab. */
@RunWith(AppTestRunner.class)
public class WebActivityTest {

    @Test
    public void aGroupGameOpensItsPageInTheWebView() throws Exception {
        MainActivity main = Screen.launch(MainActivity.class);
        Screen.tap(Screen.page(main, RecommendFragment.class), "活动");
        Screen.tap(Screen.page(main, RecommendGroupGameFragment.class), "国安主场助威团");
        WebActivity web = (WebActivity) Screen.next(main);
        WebFragment page = Screen.fragment(web, WebFragment.class);
        // getLastLoadedUrl is the shadow WebView's record of the last loadUrl call, so this checks
        // the URL the fragment asked for, not a rendered page.
        assertEquals("http://www.fanclub.example/event/2", shadowOf(page.getCstWebView().getWebView()).getLastLoadedUrl());
        assertEquals("国安主场助威团", web.getTopBanner().getTvCenter().getText().toString());
    }
}
