/*
 * Covers the focus tab and choosing what to follow. An account that follows nothing is sent from
 * the tab's empty view to FocusSelectActivity. There the hot-teams page follows a team on the
 * server, and the indicator switches to a league's teams. An account that follows tags sees their
 * standpoints in the tab's pager, and a team's own page when its name is tapped in the header.
 * Follows are checked in StubServer's store as well as on screen.
 */
package com.welnoria.app.standpoint.focus;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.FocusUpgradeFragment;
import com.welnoria.app.HomeActivity;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.start.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Choosing what to follow from the focus tab: the hot teams and a league's teams, followed on the server. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1200dp")
public class FocusSelectActivityTest {

    @Test
    public void followsAHotTeamAndListsALeaguesTeams() throws Exception {
        // Account 13800000004 follows nothing, so the focus tab shows the view that leads to
        // adding follows.
        Screen.loginUpgrade("13800000004", "123456");
        HomeActivity home = Screen.launch(HomeActivity.class);
        home.findViewById(R.id.home_tab_focus).performClick();
        StartProgram.settle();
        home.findViewById(R.id.tv_defautl_to_add_focus).performClick();
        Activity choice = Screen.next(home);
        assertTrue(choice instanceof FocusSelectActivity);
        View hot = Screen.page((FocusSelectActivity) choice, FocusSelectInnerFragment.class);
        assertNotNull(Screen.find(hot, "利物浦"));
        // The hot list shows follower counts such as 1人关注.
        assertNotNull(Screen.find(hot, "1人关注"));

        // The team name's grandparent is taken as the row that holds its follow button, state and
        // count.
        View liverpool = (View) Screen.find(hot, "利物浦").getParent().getParent();
        liverpool.findViewById(R.id.hot_team_focus_add).performClick();
        StartProgram.settle();
        // Following must have stored a tags row with uid 4, type 1 and tid 4.
        assertFalse(StubServer.start().getStore().where("tags", "uid", 4L, "type", 1L, "tid", 4L).isEmpty());
        assertEquals(View.VISIBLE, liverpool.findViewById(R.id.hot_team_focus_state).getVisibility());
        // After the follow, the row shows its followed state and a count of 1人关注.
        assertEquals("1人关注", ((TextView) liverpool.findViewById(R.id.hot_team_focus_count)).getText().toString());

        // Tapping 亚冠 in the indicator moves the pager to that league's teams.
        Screen.tap(choice.findViewById(R.id.focus_select_fragment_indicator), "亚冠");
        assertNotNull(Screen.find(choice.findViewById(R.id.focus_select_fragment_viewpager), "浦和红钻"));
    }

    @Test
    public void theFocusTabListsTheFollowedTagsStandpointsAndATeamsUnderItsHeader() throws Exception {
        Screen.loginUpgrade("13800000001", "123456");
        HomeActivity home = Screen.launch(HomeActivity.class);
        home.findViewById(R.id.home_tab_focus).performClick();
        StartProgram.settle();
        View pages = home.findViewById(R.id.focus_fragment_viewpager);
        // The first page lists standpoints from every followed tag, including this vote post.
        assertNotNull(Screen.find(pages, "本赛季谁能拿冠军？来投票"));

        // Tapping 曼联 in the tab's header opens that team's page in the pager.
        Screen.tap(Screen.page(home, FocusUpgradeFragment.class), "曼联");
        View team = null;
        // The pager holds several pages as children; the loop keeps the last one whose
        // team_name_cn reads 曼联.
        for (int i = 0; i < ((ViewPager) pages).getChildCount(); i++) {
            TextView name = (TextView) ((ViewPager) pages).getChildAt(i).findViewById(R.id.team_name_cn);
            team = name != null && name.getText().toString().equals("曼联") ? ((ViewPager) pages).getChildAt(i) : team;
        }
        assertNotNull(Screen.find(team, "1人关注"));
        assertNotNull(Screen.find(team, "今晚老特拉福德见！谁一起去酒吧看球？"));
        // The team's page lists only that team's standpoints, so the vote post from the first page
        // is absent.
        assertNull(Screen.find(team, "本赛季谁能拿冠军？来投票"));
    }
}
