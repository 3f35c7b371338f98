/*
 * Drives TeamTerminalActivity and the followed-tag screens against the stub server. team reaches a
 * team page through the home's 数据 tab, and teamOfLeague reaches it through LeagueActivity for
 * league 1; both tap the team's name in ScoreBoardFragment and take the next started activity.
 * Follower counts are read from the top banner's 人 text. tags reads the home focus tab's titles in
 * order as a comma-terminated string. Cases that follow as a user save a login token first, while
 * one follows as a guest with no token.
 */
package com.welnoria.app.dynamic.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.HomeActivity;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.dynamic.ui.league.LeagueActivity;
import com.welnoria.app.dynamic.ui.league.ScoreBoardFragment;
import com.welnoria.app.start.StartProgram;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.widget.MatchListCell;
import com.welnoria.app.widget.draggridview.DragGridBaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A team's page, opened from a league's standings: its standpoints, matches, people and table; following it, and the order of what is followed. */
@RunWith(AppTestRunner.class)
public class TeamTerminalActivityTest {

    /** The home's 数据 tab, 英超's standings, the team's row. */
    private static TeamTerminalActivity team(String name) throws Exception {
        HomeActivity home = Screen.launch(HomeActivity.class);
        home.findViewById(R.id.home_tab_data).performClick();
        // Waiting after the tab click lets the standings load before the team's row is tapped.
        StartProgram.settle();
        Screen.tap(Screen.page(home, ScoreBoardFragment.class), name);
        return (TeamTerminalActivity) Screen.next(home);
    }

    /** The same from 英超's page (LeagueActivity, as the start command names it). */
    private static TeamTerminalActivity teamOfLeague(String name) throws Exception {
        Intent intent = new Intent();
        // LeagueActivity takes the league's id and title as the string extras key-id and
        // key-title.
        intent.putExtra("key-id", "1");
        intent.putExtra("key-title", "英超");
        LeagueActivity league = Screen.launch(LeagueActivity.class, intent);
        Screen.tap(Screen.page(league, ScoreBoardFragment.class), name);
        return (TeamTerminalActivity) Screen.next(league);
    }

    /** Every match listed (whichever days the list opens on) is one of the team's. */
    private static void assertMatchesOf(String team, View page) {
        ViewGroup list = (ViewGroup) page.findViewById(R.id.team_match_fragment_listview);
        int matches = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only MatchListCell children are checked, so any other child of the list is skipped.
            if (list.getChildAt(i) instanceof MatchListCell) {
                String home = ((TextView) list.getChildAt(i).findViewById(R.id.match_home_textView)).getText().toString();
                String away = ((TextView) list.getChildAt(i).findViewById(R.id.match_away_textView)).getText().toString();
                assertTrue(home + " - " + away, home.equals(team) || away.equals(team));
                matches++;
            }
        }
        // Requiring at least one match keeps an empty list from passing the loop above.
        assertTrue(matches > 0);
    }

    private static String followers(TeamTerminalActivity team) {
        return ((TextView) team.findViewById(R.id.team_terminal_topbanner_focus_num)).getText().toString();
    }

    @Test
    public void aTeamsPageShowsItsStandpointsMatchesPeopleAndTable() throws Exception {
        // 曼联 opens with 1 follower. Its standpoint tab shows its own post and not a post about
        // another team.
        TeamTerminalActivity team = team("曼联");
        assertNotNull(Screen.find(team.findViewById(R.id.team_terminal_topbanner_center_name_zh), "曼联"));
        assertEquals("1人", followers(team));
        assertNotNull(Screen.find(Screen.page(team, TeamStandPointFragment.class), "今晚老特拉福德见"));
        assertNull(Screen.find(Screen.page(team, TeamStandPointFragment.class), "哈兰德又进球了"));

        Screen.tap(team.findViewById(R.id.team_terminal_indicator), "赛程");
        assertMatchesOf("曼联", Screen.page(team, TeamTerminalMatchFragment.class));

        Screen.tap(team.findViewById(R.id.team_terminal_indicator), "人员");
        // The server's players of the team by their places: the coach first, then the defenders.
        View people = Screen.page(team, TeamMemberFragment.class);
        for (String text : new String[] { "教练", "阿莫林", "后卫", "马奎尔", "英格兰" }) {
            assertNotNull(text, Screen.find(people, text));
        }
        // A player of another club must not be listed among the team's people.
        assertNull(Screen.find(people, "萨拉赫"));

        Screen.tap(team.findViewById(R.id.team_terminal_indicator), "积分榜");
        // The table tab reuses ScoreBoardFragment and lists the other teams of the league.
        assertNotNull(Screen.find(Screen.page(team, ScoreBoardFragment.class), "阿森纳"));
    }

    @Test
    public void followingATeamIsStoredAndSeenWhenItsPageOpensAgain() throws Exception {
        // With a token set, the follow is a user's: the count goes from 1 to 2, and a page opened
        // again keeps 2.
        AccountHelper.saveLoginToken("stub-token-1");
        TeamTerminalActivity team = teamOfLeague("曼城");
        assertEquals("1人", followers(team));
        team.findViewById(R.id.team_terminal_topbanner_focus_icon).performClick();
        StartProgram.settle();
        assertEquals("2人", followers(team));

        team = teamOfLeague("曼城");
        assertEquals("2人", followers(team));
        ImageView follow = (ImageView) team.findViewById(R.id.team_terminal_topbanner_focus_icon);
        // On the reopened page the icon is already bth_collect_collected, so the followed state
        // comes from loading the page.
        assertEquals(R.drawable.bth_collect_collected, shadowOf(follow.getDrawable()).getCreatedFromResId());
        follow.performClick();
        StartProgram.settle();
        // The unfollow is checked on yet another fresh page, so the 1 read there is the stored
        // count.
        assertEquals("1人", followers(teamOfLeague("曼城")));
    }

    /** The followed tags in the tab bar of the home's 关注 tab. */
    private static String tags(HomeActivity home) {
        // The indicator's first child holds one TextView per tab, read left to right.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.focus_fragment_indicator)).getChildAt(0);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            out.append(((TextView) tabs.getChildAt(i)).getText()).append(',');
        }
        return out.toString();
    }

    @Test
    public void aGuestsFollowIsKeptByTheDeviceAndListedInItsFocusTab() throws Exception {
        // No token is saved, so this is a guest's follow. It still raises the count to 2, and the
        // focus tab then lists only 曼城, with no 全部 tab.
        teamOfLeague("曼城").findViewById(R.id.team_terminal_topbanner_focus_icon).performClick();
        StartProgram.settle();
        assertEquals("2人", followers(teamOfLeague("曼城")));
        HomeActivity home = Screen.launch(HomeActivity.class);
        home.findViewById(R.id.home_tab_focus).performClick();
        StartProgram.settle();
        assertEquals("曼城,", tags(home));
    }

    @Test
    public void theFollowedTagsKeepTheOrderTheyAreDraggedTo() throws Exception {
        AccountHelper.saveLoginToken("stub-token-1");
        HomeActivity home = Screen.launch(HomeActivity.class);
        home.findViewById(R.id.home_tab_focus).performClick();
        StartProgram.settle();
        // User 1's followed tags come after the 全部 tab: 曼联, 阿森纳, 英超.
        assertEquals("全部,曼联,阿森纳,英超,", tags(home));
        home.findViewById(R.id.focus_fragment_show).performClick();
        StartProgram.settle();
        // The tag grid's drop: 英超 moves before 曼联.
        GridView grid = (GridView) shadowOf(home.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.drag_gridview);
        ((DragGridBaseAdapter) grid.getAdapter()).reorderItems(3, 1);
        // reorderItems(3, 1) moves 英超 from index 3 to index 1, giving 全部, 英超, 曼联, 阿森纳. A
        // relaunched home must show this order, so it outlives the popup.
        StartProgram.settle();

        home = Screen.launch(HomeActivity.class);
        home.findViewById(R.id.home_tab_focus).performClick();
        StartProgram.settle();
        assertEquals("全部,英超,曼联,阿森纳,", tags(home));
    }

    @Test
    public void aTeamsMatchesAndPeopleScreensNamedToTheStartShowTheTeamsOwn() throws Exception {
        // Team 2 is 曼城. Its match screen, titled 球队赛事, lists only its matches, and its people
        // screen shows its players but not another club's.
        Intent intent = new Intent();
        intent.putExtra("key-id", "2");
        TeamMatchActivity matches = Screen.launch(TeamMatchActivity.class, intent);
        assertNotNull(Screen.find(matches.getTopBanner(), "球队赛事"));
        assertMatchesOf("曼城", Screen.page(matches, TeamMatchFragment.class));
        TeamMemberActivity people = Screen.launch(TeamMemberActivity.class, intent);
        assertNotNull(Screen.find(people.getWindow().getDecorView(), "哈兰德"));
        assertNull(Screen.find(people.getWindow().getDecorView(), "B费"));
    }
}
