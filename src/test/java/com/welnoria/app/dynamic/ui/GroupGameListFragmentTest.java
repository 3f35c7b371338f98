/*
 * Checks the group-game tab end to end. It launches HomeActivity, switches the standpoint
 * indicator to 活动, finds a seeded game in GroupGameListFragment's view, and taps a game row, which
 * must start a WebActivity as the next activity.
 */
package com.welnoria.app.dynamic.ui;

import android.app.Activity;
import android.view.View;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.HomeActivity;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.base.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The 活动 tab of the home's standpoints: the server's group games, each opening its page. */
@RunWith(AppTestRunner.class)
public class GroupGameListFragmentTest {

    @Test
    public void theGroupGamesListAndOpenTheirPage() throws Exception {
        HomeActivity home = Screen.launch(HomeActivity.class);
        Screen.tap(home.findViewById(R.id.standpoint_fragment_indicator), "活动");
        View games = Screen.page(home, GroupGameListFragment.class);
        assertNotNull(Screen.find(games, "统一服装"));
        Screen.tap(games, "国安主场助威团");
        // Screen.next returns the activity started from home. The page is checked only by its
        // class, not by the URL it loads.
        Activity page = Screen.next(home);
        assertTrue(page instanceof WebActivity);
    }
}
