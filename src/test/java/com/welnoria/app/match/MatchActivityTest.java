package com.welnoria.app.match;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.HomeActivity;
import com.welnoria.app.MatchFragment;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.match.upgrade.MatchLiveUpgradeFragment;
import com.welnoria.app.start.StartProgram;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A match's page (version B), opened from the home's 赛事 tab: its header and its four tabs. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MatchActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @After
    public void reseed() {
        StubServer.start().reset();
    }

    /** 利物浦 3:3 曼联 (match 4), tapped in the home's 赛事 tab. */
    static MatchActivity match() throws Exception {
        HomeActivity home = Screen.launch(HomeActivity.class);
        home.findViewById(R.id.home_tab_match).performClick();
        StartProgram.settle();
        Screen.tap(Screen.page(home, MatchFragment.class), "利物浦");
        return (MatchActivity) Screen.next(home);
    }

    static View tab(MatchActivity match, String title, Class<? extends android.support.v4.app.Fragment> page)
            throws InterruptedException {
        Screen.tap(match.findViewById(R.id.match_detail_fragment_indicator), title);
        return Screen.page(match, page);
    }

    static String text(MatchActivity match, int id) {
        return ((TextView) match.findViewById(id)).getText().toString();
    }

    @Test
    public void aMatchOpensFromTheHomeWithItsHeaderAndItsLiveCommentsWavesAndPosts() throws Exception {
        MatchActivity match = match();
        assertEquals("利物浦", text(match, R.id.match_tv_home_name));
        assertEquals("3 : 3", text(match, R.id.match_tv_score));
        assertEquals("已结束", text(match, R.id.match_tv_status));
        // a side's count: its fans' supports and shakes
        assertEquals("11", text(match, R.id.match_tv_home_support_count));
        assertEquals("9", text(match, R.id.match_tv_away_support_count));

        View live = Screen.page(match, MatchLiveUpgradeFragment.class);
        assertNotNull(Screen.find(live, "主播：全场结束，3:3握手言和"));
        assertNotNull(Screen.find(live, "利物浦球迷发起了一次伟大的人浪"));
        assertNotNull(Screen.find(live, "赛后复盘：大家怎么看？"));
    }

    @Test
    public void theStatisticsTabListsTheDataAndTheEventsWithTheirLegend() throws Exception {
        View events = tab(match(), "统计", MatchEventFragment.class);
        assertNotNull(Screen.find(events, "58%"));
        assertNotNull(Screen.find(events, "麦卡利斯特"));
        assertNotNull(Screen.find(events, "终"));

        View legend = Screen.inRow(events, "始", R.id.match_event_icons);
        legend.performClick();
        Dialog icons = ShadowDialog.getLatestDialog();
        assertTrue(icons instanceof MatchIconListDialog);
        assertNotNull(Screen.find(icons.getWindow().getDecorView(), "两黄变红"));
        icons.findViewById(R.id.match_icon_list_dialog_close).performClick();
        assertFalse(icons.isShowing());
    }

    @Test
    public void theLineupTabShowsBothSidesFormationsStartersAndSubstitutes() throws Exception {
        View lineups = tab(match(), "阵容", MatchLineupFragment.class);
        assertEquals("4-3-3", ((TextView) Screen.inRow(lineups, "首发阵容", R.id.match_lineup_home_tv)).getText().toString());
        assertEquals("4-5-1", ((TextView) Screen.inRow(lineups, "首发阵容", R.id.match_lineup_away_tv)).getText().toString());
        assertEquals("奥纳纳", ((TextView) Screen.inRow(lineups, "阿利松", R.id.match_lineup_away_name_tv)).getText().toString());
        assertNotNull(Screen.find(lineups, "替补阵容"));
        assertNotNull(Screen.find(lineups, "埃里克森"));
    }

    @Test
    public void theEssenceTabListsThePostsAboutTheMatch() throws Exception {
        View posts = tab(match(), "精华", MatchTerminalStandpointFragment.class);
        assertNotNull(Screen.find(posts, "首发猜想：大家怎么看？"));
        assertNull(Screen.find(posts, "哈兰德又进球了"));
    }
}
