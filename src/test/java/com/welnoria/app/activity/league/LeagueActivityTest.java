/*
 * Walks a league's page and the screens its buttons open: latest matches, rounds, teams, posts and
 * the standings boards. league(name) reaches the page as a user does, from the 赛事 tab of club 5
 * via AssociationTerminalFragmentTest's club helper, and open clicks a button and returns the
 * started screen. teams and scorers flatten board adapters into "name value," strings so one
 * assertEquals checks both order and numbers. rankColour reads the colour a row's rank badge is
 * painted with by drawing it onto a recording Canvas.
 */
package com.welnoria.app.activity.league;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.activity.association.terminal.AssociationLeaguesFragment;
import com.welnoria.app.activity.association.terminal.AssociationTerminalActivity;
import com.welnoria.app.activity.search.SearchPostResultActivity;
import com.welnoria.app.model.Member;
import com.welnoria.app.model.Team;

import org.junit.Test;
import org.junit.runner.RunWith;

import static com.welnoria.app.activity.association.terminal.AssociationTerminalFragmentTest.club;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A league's page, opened from the leagues of a club: matches, rounds, teams, boards and posts. */
@RunWith(AppTestRunner.class)
public class LeagueActivityTest {

    /** The league's page, from the 赛事 tab of the club that follows it (英超球迷联盟). */
    private static LeagueActivity league(String name) throws Exception {
        AssociationTerminalActivity club = club("5");
        Screen.tap(club.findViewById(R.id.association_terminal_indicator), "赛事");
        // The league is tapped by its name in the club's leagues page.
        Screen.tap(Screen.page(club, AssociationLeaguesFragment.class), name);
        return (LeagueActivity) Screen.next(club);
    }

    /**
     * Clicks a button on the league page and returns the activity that click started; the league
     * page stays underneath, so open can be called on it again.
     */
    private static Activity open(Activity league, int button) throws Exception {
        league.findViewById(button).performClick();
        return Screen.next(league);
    }

    /**
     * Team name and score from the goals board adapter, each pair ended by a comma; StringBuilder
     * appends a null team name as "null", which is how the header row shows up.
     */
    private static String teams(FragmentActivity board) {
        StringBuilder out = new StringBuilder();
        for (Team t : Screen.fragment(board, LeagueBoardGoalsFragment.class).getAdapter().getList()) {
            out.append(t.getTeam()).append(' ').append(t.getScore()).append(',');
        }
        return out.toString();
    }

    /**
     * Scorer name and goals in adapter order, in the same format as teams.
     */
    private static String scorers(FragmentActivity board) {
        StringBuilder out = new StringBuilder();
        for (Member m : Screen.fragment(board, LeagueBoradShooterFragment.class).getAdapter().getList()) {
            out.append(m.getName()).append(' ').append(m.getGoals()).append(',');
        }
        return out.toString();
    }

    @Test
    public void aLeagueShowsItsLatestMatchesRoundsTeamsAndPosts() throws Exception {
        LeagueActivity league = league("英超");
        assertNotNull(Screen.find(league.findViewById(R.id.last_match), "老特拉福德"));

        Activity rounds = open(league, R.id.iv_matchs);
        assertTrue(rounds instanceof LeagueMatchsActivity);
        // The round labels are in the rounds screen's indicator, and the shown round's matches are
        // in its window.
        assertNotNull(Screen.find(rounds.findViewById(R.id.match_round_indicator), "第15轮"));
        assertNotNull(Screen.find(rounds.getWindow().getDecorView(), "安菲尔德"));

        Activity teams = open(league, R.id.iv_teams);
        assertTrue(teams instanceof LeagueTeamActivity);
        assertNotNull(Screen.find(teams.getWindow().getDecorView(), "阿森纳"));

        Activity posts = open(league, R.id.iv_posts);
        assertTrue(posts instanceof SearchPostResultActivity);
        View list = posts.findViewById(R.id.pull_listview);
        assertNotNull(Screen.find(list, "哈兰德又进球了"));
        // A post that the 中超 posts list shows must not appear among this league's posts.
        assertNull(Screen.find(list, "下赛季国安引援名单猜想"));
    }

    @Test
    public void aLeaguesBoardsAreComputedFromItsResults() throws Exception {
        FragmentActivity board = (FragmentActivity) open(league("英超"), R.id.iv_board);
        assertTrue(board instanceof LeagueBoardActitvity);
        // Header row first; 3 points a win, 1 a draw; on points, goal difference decides.
        assertEquals("null 0,曼城 4,曼联 4,利物浦 2,阿森纳 0,", teams(board));
        // Scorers come most goals first.
        assertEquals("萨拉赫 4,B费 3,哈兰德 3,拉什福德 2,萨卡 1,", scorers(board));

        // The first three ranks are coloured; a row that showed rank 1, reused for rank 4, is not.
        LeagueBoradShooterFragment shooters = Screen.fragment(board, LeagueBoradShooterFragment.class);
        // Rows are asked of the adapter directly with the list as parent, not through the
        // ListView's own recycling.
        ViewGroup list = (ViewGroup) shooters.getView().findViewById(R.id.pull_listview);
        // Position 0 is rank 1 and position 3 is rank 4; passing the row built for position 0 as
        // convertView makes the adapter reuse a view that was coloured for a top-three rank.
        View row = shooters.getAdapter().getView(3, shooters.getAdapter().getView(0, null, list), list);
        assertEquals(Color.TRANSPARENT, rankColour(row.findViewById(R.id.item_shotter_num)));
    }

    /** The colour that a scorer row's rank is drawn on. */
    private static int rankColour(View rank) {
        // A one-element array because the anonymous Canvas can only write through an effectively
        // final local; if no round rect is drawn it stays 0, the same value as Color.TRANSPARENT.
        final int[] colour = new int[1];
        rank.draw(new Canvas() {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                // Keeps the paint colour of the last round rect the rank view draws.
                colour[0] = paint.getColor();
            }
        });
        return colour[0];
    }

    @Test
    public void aCupsBoardShowsItsKnockoutMatchesAndGroupTables() throws Exception {
        FragmentActivity board = (FragmentActivity) open(league("亚冠"), R.id.iv_board);
        // A cup's board page is CupBoardGoalsFragment, holding both the knockout matches and the
        // group tables.
        View cup = Screen.page(board, CupBoardGoalsFragment.class);
        assertNotNull(Screen.find(cup, "利雅得新月"));
        assertNotNull(Screen.find(cup, "小组赛"));
        assertNotNull(Screen.find(cup, "A组"));
        // A cup's scorers come from the same fragment and in the same format as a league's, most
        // goals first.
        assertEquals("张稀哲 2,米特罗维奇 2,古斯塔沃 1,", scorers(board));
    }

    @Test
    public void theLeaguePostsScreenNamedToTheStartListsTheLeaguesPosts() throws Exception {
        Intent intent = new Intent();
        // The league's name goes in the "key_string" extra.
        intent.putExtra("key_string", "中超");
        LeaguePostsActivity posts = Screen.launch(LeaguePostsActivity.class, intent);
        View list = posts.findViewById(R.id.pull_listview);
        // Posts are limited to 中超: its post shows and the 英超 post seen on the league page does
        // not.
        assertNotNull(Screen.find(list, "下赛季国安引援名单猜想"));
        assertNull(Screen.find(list, "哈兰德又进球了"));
        // Started with no extras at all, it opens all the same.
        assertNotNull(Screen.launch(LeaguePostsActivity.class).findViewById(R.id.pull_listview));
    }
}
