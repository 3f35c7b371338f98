package com.welnoria.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;

import com.welnoria.app.dynamic.ui.HotestStandpointListUpgradeFragment;
import com.welnoria.app.dynamic.ui.StandpointTerminalUpgradeActivity;
import com.welnoria.app.personal.GoldGoodsActivity;
import com.welnoria.app.personal.MyGoldGoodsActivity;
import com.welnoria.app.start.StartProgram;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.widget.RefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Version B's home: its five tabs, the banner, the personal centre's check-in and the gold pages. */
@RunWith(AppTestRunner.class)
public class HomeActivityTest {

    @Test
    public void eachTabShowsWhatTheServerHolds() throws Exception {
        AccountHelper.saveLoginToken("stub-token-1");
        HomeActivity home = Screen.launch(HomeActivity.class);
        assertNotNull(Screen.find(Screen.page(home, HotestStandpointListUpgradeFragment.class), "今晚老特拉福德见"));
        home.findViewById(R.id.home_tab_focus).performClick();
        StartProgram.settle();
        assertNotNull(Screen.find(Screen.page(home, FocusUpgradeFragment.class), "曼联"));
        home.findViewById(R.id.home_tab_match).performClick();
        StartProgram.settle();
        assertNotNull(Screen.find(Screen.page(home, MatchFragment.class), "利物浦"));
        home.findViewById(R.id.home_tab_data).performClick();
        StartProgram.settle();
        // The leagues, and the first league's table as the server computes it from its results.
        assertNotNull(Screen.find(Screen.page(home, LeagueDataFragment.class), "亚冠"));
        assertNotNull(Screen.find(Screen.page(home, LeagueDataFragment.class), "曼城"));
        home.findViewById(R.id.home_tab_personal).performClick();
        StartProgram.settle();
        assertNotNull(Screen.find(Screen.page(home, PersonalCenterUpgradeFragment.class), "红魔老张"));
    }

    @Test
    public void aMatchListLoadThatFailsLetsTheNextOneRun() throws Exception {
        HomeActivity home = Screen.launch(HomeActivity.class);
        home.findViewById(R.id.home_tab_match).performClick();
        StartProgram.settle();
        RefreshListView matches = (RefreshListView) Screen.page(home, MatchFragment.class).findViewById(R.id.match_listView);
        int toasts = ShadowToast.shownToastCount();
        // The network is down: each load fails and says so.
        StubServer.start().stop();
        try {
            for (int load = 1; load <= 2; load++) {
                matches.reload();
                assertTrue(toastsShown(toasts + load));
                assertEquals("网络异常", Screen.toast());
            }
        } finally {
            StubServer.start();
        }
    }

    /** Runs the main looper until this many toasts have been shown (at most ten seconds). */
    private static boolean toastsShown(int count) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (ShadowToast.shownToastCount() >= count) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void switchingTabsKeepsThem() throws Exception {
        HomeActivity home = Screen.launch(HomeActivity.class);
        StandPointFragment standpoints = Screen.fragment(home, StandPointFragment.class);
        home.findViewById(R.id.home_tab_match).performClick();
        StartProgram.settle();
        assertEquals(2, ((ViewPager) home.findViewById(R.id.home_fragment_viewpager)).getCurrentItem());
        home.findViewById(R.id.home_tab_standpoint).performClick();
        StartProgram.settle();
        assertEquals(0, ((ViewPager) home.findViewById(R.id.home_fragment_viewpager)).getCurrentItem());
        assertSame(standpoints, Screen.fragment(home, StandPointFragment.class));
        assertNotNull(Screen.find(Screen.page(home, HotestStandpointListUpgradeFragment.class), "今晚老特拉福德见"));
    }

    @Test
    public void theBannersShowAndTheRecommendedSlidesMoveAndOpenTheirLink() throws Exception {
        HomeActivity home = Screen.launch(HomeActivity.class);
        // The tabs' top banners come from /bbs/api/column/banner.
        assertTrue(home.findViewById(R.id.top_banner).getBackground() instanceof BitmapDrawable);
        InfiniteIndicatorLayout slides = find(Screen.page(home, HotestStandpointListUpgradeFragment.class), InfiniteIndicatorLayout.class);
        ViewPager pager = slides.getmViewPager();
        assertEquals(3, slides.getmRecyleAdapter().getRealCount());
        // The slide shown is the first recommended post: a tap opens its page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        Intent opened = shadowOf(home).peekNextStartedActivity();
        assertEquals(StandpointTerminalUpgradeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("4", opened.getStringExtra("key-id"));
        // The slides move on by themselves.
        assertEquals(0, slides.getmRecyleAdapter().getRealPosition(pager.getCurrentItem()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, slides.getmRecyleAdapter().getRealPosition(pager.getCurrentItem()));
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the personal centre's gold page as user 1 (seeded token). */
    private static HomeActivity goldPage() throws Exception {
        AccountHelper.saveLoginToken("stub-token-1");
        HomeActivity home = Screen.launch(HomeActivity.class);
        home.findViewById(R.id.home_tab_personal).performClick();
        Screen.tap(Screen.page(home, PersonalCenterUpgradeFragment.class), "我的积分");
        return home;
    }

    @Test
    public void checkInAddsGoldOnTheServerAndShowsIt() throws Exception {
        HomeActivity home = goldPage();
        View gold = Screen.page(home, PersonalCenterGoldFragment.class);
        int before = Integer.parseInt(((TextView) gold.findViewById(R.id.personal_center_gold)).getText().toString());
        gold.findViewById(R.id.personal_center_sign_in).performClick();
        StartProgram.settle();
        assertEquals(1, StubServer.start().getStore().where("golds", "uid", 1, "rule", "checkin").size());
        assertEquals("恭喜！你获得10点积分", Screen.toast());
        assertEquals(String.valueOf(before + 10), ((TextView) gold.findViewById(R.id.personal_center_gold)).getText().toString());
        assertNotNull(Screen.find(gold, "每日签到"));
    }

    @Test
    public void theGoldPageAndMyGoldGoodsListWhatTheServerHolds() throws Exception {
        HomeActivity home = goldPage();
        View gold = Screen.page(home, PersonalCenterGoldFragment.class);
        assertNotNull(Screen.find(gold, "活动奖励"));
        gold.findViewById(R.id.personal_center_gold_exchange).performClick();
        Activity goods = Screen.next(home);
        assertTrue(goods instanceof GoldGoodsActivity);
        assertNotNull(Screen.find(goods.getWindow().getDecorView(), "球迷围巾"));
        goods.findViewById(R.id.gold_goods_my_goods).performClick();
        Activity mine = Screen.next(goods);
        assertTrue(mine instanceof MyGoldGoodsActivity);
        assertNotNull(Screen.find(mine.getWindow().getDecorView(), "签名足球"));
    }
}
