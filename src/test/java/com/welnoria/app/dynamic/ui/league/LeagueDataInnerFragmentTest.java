/*
 * Checks the league screens fed by the stub server's results. dataTab opens the home's 数据 tab,
 * which shows the first league, and rows flattens a board's ListView into strings built from the
 * chosen cell ids. The standings, scorers and round schedule are read from that league's inner
 * tabs. A cup's page is found among LeagueDataFragment's child fragments by its key-id argument.
 * Following a league from LeagueActivity is counted in the top banner's right text.
 */
package com.welnoria.app.dynamic.ui.league;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.HomeActivity;
import com.welnoria.app.LeagueDataFragment;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.dynamic.ui.TeamMatchFragment;
import com.welnoria.app.start.StartProgram;
import com.welnoria.app.utils.AccountHelper;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/** A league's schedule by rounds, its standings and its scorers: in the home's 数据 tab and on LeagueActivity. */
@RunWith(AppTestRunner.class)
public class LeagueDataInnerFragmentTest {

    private static HomeActivity dataTab() throws Exception {
        HomeActivity home = Screen.launch(HomeActivity.class);
        home.findViewById(R.id.home_tab_data).performClick();
        // Waiting after the tab click lets the first league's boards load before a test reads
        // them.
        StartProgram.settle();
        return home;
    }

    /** The rows of a board, as "cell cell ...;" per row. */
    private static String rows(View board, int... cells) {
        // Only rows the ListView has laid out as children are read.
        ListView list = (ListView) board.findViewById(R.id.league_item_base_fragment_listview);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            for (int cell : cells) {
                // Cells missing from a row are skipped. A row ends in ; only when its last cell id
                // exists, because the separator is chosen by comparing each id with the last one
                // passed.
                if (row.findViewById(cell) != null) {
                    out.append(((TextView) row.findViewById(cell)).getText()).append(cell == cells[cells.length - 1] ? ";" : " ");
                }
            }
        }
        return out.toString();
    }

    @Test
    public void aLeaguesStandingsScorersAndRoundsComeFromTheResultsTheServerHolds() throws Exception {
        HomeActivity home = dataTab();
        // Opens on the standings: 3 points a win, 1 a draw, then goal difference.
        assertEquals("1 曼城 4;2 曼联 4;3 利物浦 2;4 阿森纳 0;", rows(Screen.page(home, ScoreBoardFragment.class),
                R.id.score_list_item_sort, R.id.score_list_item_name, R.id.score_list_item_score));

        View tabs = home.findViewById(R.id.league_inner_fragment_indicator);
        Screen.tap(tabs, "射手榜");
        // Each scorer row reads as rank, name and goals, ordered from 4 goals down to 1.
        assertEquals("1 萨拉赫 4;2 B费 3;3 哈兰德 3;4 拉什福德 2;5 萨卡 1;", rows(Screen.page(home, ShoterBoardFragment.class),
                R.id.shoter_list_item_sort, R.id.shoter_list_item_name, R.id.shoter_list_item_shot));

        // The schedule opens on the round still to be played; a tap on another round lists its matches.
        Screen.tap(tabs, "赛程");
        View schedule = Screen.page(home, TeamMatchFragment.class);
        // The schedule opens on round 16 alone; round 14's heading is absent until that round is
        // chosen.
        assertNotNull(Screen.find(schedule, "英超第16轮"));
        assertNull(Screen.find(schedule, "英超第14轮"));
        Screen.tap(schedule.findViewById(R.id.league_round_galley), "第14轮");
        assertNotNull(Screen.find(schedule, "英超第14轮"));
        // Round 14 has been played, so its list shows a score such as 2 : 1, and round 16's
        // heading goes away.
        assertNotNull(Screen.find(schedule, "2 : 1"));
        assertNull(Screen.find(schedule, "英超第16轮"));
    }

    @Test
    public void aCupKeepsNoStandingsTab() throws Exception {
        HomeActivity home = dataTab();
        Screen.tap(home.findViewById(R.id.league_data_fragment_indicator), "亚冠");
        for (Fragment inner : Screen.fragment(home, LeagueDataFragment.class).getChildFragmentManager().getFragments()) {
            // Each inner page carries its league's id in the key-id argument, and the cup is the
            // one with id 2.
            if ("2".equals(inner.getArguments().getString("key-id"))) {
                View tabs = inner.getView().findViewById(R.id.league_inner_fragment_indicator);
                assertNotNull(Screen.find(tabs, "射手榜"));
                assertNull(Screen.find(tabs, "积分榜"));
                // In place of standings, the cup's page shows knockout stages such as 半决赛.
                assertNotNull(Screen.find(inner.getView(), "半决赛"));
                return;
            }
        }
        // Reached only when no child fragment has key-id 2.
        fail("no cup page");
    }

    @Test
    public void followingALeagueFromItsPageIsCountedAndKept() throws Exception {
        // The token makes this a user's follow of league 1, whose count starts at 0人.
        AccountHelper.saveLoginToken("stub-token-1");
        Intent intent = new Intent();
        intent.putExtra("key-id", "1");
        intent.putExtra("key-title", "英超");
        LeagueActivity league = Screen.launch(LeagueActivity.class, intent);
        assertNotNull(Screen.find(league.getTopBanner(), "英超"));
        assertNotNull(Screen.find(Screen.page(league, ScoreBoardFragment.class), "阿森纳"));
        assertEquals("0人", league.getTopBanner().getRightText().getText().toString());
        // The follow button has the id right, while the count is shown in the banner's right text.
        league.findViewById(R.id.right).performClick();
        StartProgram.settle();
        assertEquals("1人", league.getTopBanner().getRightText().getText().toString());

        league = Screen.launch(LeagueActivity.class, intent);
        // A second launch with the same intent must keep 1人, so the follow is stored.
        assertEquals("1人", league.getTopBanner().getRightText().getText().toString());
        league.findViewById(R.id.right).performClick();
        StartProgram.settle();
        // The unfollow is read from a third launch, so 0人 is the stored count and not the open
        // page's.
        assertEquals("0人", Screen.launch(LeagueActivity.class, intent).getTopBanner().getRightText().getText().toString());
    }
}
