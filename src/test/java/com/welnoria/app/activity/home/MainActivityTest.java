/*
 * Exercises the home screen through its controls: the first-launch intro, the bottom tabs and the
 * ViewPager page each selects, the gift list's response to login and logout, the write button,
 * double-press back to exit and the unread red dot. Tests switch tabs by clicking the bottom
 * buttons and call StartProgram.settle so page loads finish before Screen.find or Screen.page look
 * at them. The intro test launches MainActivity twice in one test, so the second launch runs after
 * the intro has already been shown once.
 */
package com.welnoria.app.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.activity.association.AssociationFragment;
import com.welnoria.app.activity.post.PostTerminalActivity;
import com.welnoria.app.activity.publish.PublishDialog;
import com.welnoria.app.activity.user.LoginActivity;
import com.welnoria.app.activity.user.UserCenterFragment;
import com.welnoria.app.activity.user.UserSettingActivity;
import com.welnoria.app.start.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Version C's start: the home screen, its intro, its four tabs and its write button. */
@RunWith(AppTestRunner.class)
public class MainActivityTest {

    /**
     * Intro text; whether Screen.find sees it is how the tests tell if the intro is showing.
     */
    private static final String INTRO = "看球 聊球 晒球迷生活";

    @Test
    public void startShowsTheHottestPostsAndTheIntroOnTheFirstLaunchOnly() throws Exception {
        MainActivity first = Screen.launch(MainActivity.class);
        assertNotNull(Screen.find(Screen.page(first, RecommendHotestFragment.class), "今晚老特拉福德见"));
        assertNotNull(Screen.find(first.getWindow().getDecorView(), INTRO));

        // Second launch: the hottest list loads again but the intro must not appear.
        MainActivity second = Screen.launch(MainActivity.class);
        assertNotNull(Screen.find(Screen.page(second, RecommendHotestFragment.class), "今晚老特拉福德见"));
        assertNull(Screen.find(second.getWindow().getDecorView(), INTRO));

        // A hottest post opens its own page.
        Screen.tap(Screen.page(second, RecommendHotestFragment.class), "今晚老特拉福德见");
        assertTrue(Screen.next(second) instanceof PostTerminalActivity);
    }

    @Test
    public void eachTabShowsItsList() throws Exception {
        MainActivity main = Screen.launch(MainActivity.class);
        ViewPager pager = (ViewPager) main.findViewById(R.id.home_fragment_viewpager);
        // The recommend tab's own top tabs are tapped by their text to switch among its inner
        // lists.
        Screen.tap(Screen.page(main, RecommendFragment.class), "最新");
        assertNotNull(Screen.find(Screen.page(main, RecommendNewestFragment.class), "下赛季国安引援名单猜想"));
        Screen.tap(Screen.page(main, RecommendFragment.class), "活动");
        assertNotNull(Screen.find(Screen.page(main, RecommendGroupGameFragment.class), "国安主场助威团"));

        main.findViewById(R.id.rl_association).performClick();
        StartProgram.settle();
        // Bottom buttons map to pager pages: rl_association to 1, rl_sall to 2, rl_user_center to
        // 3.
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(Screen.find(Screen.page(main, AssociationFragment.class), "曼联球迷会"));

        main.findViewById(R.id.rl_sall).performClick();
        StartProgram.settle();
        assertEquals(2, pager.getCurrentItem());
        assertNotNull(Screen.find(Screen.page(main, SallFragment.class), "球迷围巾"));
        // Logged out, the goods tab's MyGoodsFragment shows its login prompt instead of gifts.
        assertNotNull(Screen.find(Screen.page(main, MyGoodsFragment.class), "登录后才能查看礼品"));

        main.findViewById(R.id.rl_user_center).performClick();
        StartProgram.settle();
        assertEquals(3, pager.getCurrentItem());
        assertNotNull(Screen.find(Screen.page(main, UserCenterFragment.class), "点击登录"));
    }

    @Test
    public void myGoodsLoadWhenTheUserLogsIn() throws Exception {
        MainActivity main = Screen.launch(MainActivity.class);
        main.findViewById(R.id.rl_sall).performClick();
        StartProgram.settle();
        // Login comes after the goods tab is open, so the gift list must reload on login, not only
        // when the tab opens.
        Screen.login("13800000001", "123456");
        assertNotNull(Screen.find(Screen.page(main, MyGoodsFragment.class), "签名足球"));
    }

    @Test
    public void myGoodsEmptyOnALogoutAndShowTheLoggedInStateAfterALoginWithNoGoods() throws Exception {
        Screen.login("13800000001", "123456");
        MainActivity main = Screen.launch(MainActivity.class);
        main.findViewById(R.id.rl_sall).performClick();
        StartProgram.settle();
        assertNotNull(Screen.find(Screen.page(main, MyGoodsFragment.class), "签名足球"));
        // Logging out goes through the settings screen's button and the confirm dialog's
        // cst_dialog_sure.
        Activity settings = Screen.launch(UserSettingActivity.class);
        settings.findViewById(R.id.setting_fragment_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cst_dialog_sure).performClick();
        StartProgram.settle();
        // Logout must both clear the adapter's list and bring back the login prompt.
        assertTrue(Screen.fragment(main, MyGoodsFragment.class).getAdapter().getList().isEmpty());
        assertNotNull(Screen.find(Screen.page(main, MyGoodsFragment.class), "登录后才能查看礼品"));

        Screen.login("13800000004", "123456");
        // Only the prompt's absence is checked after logging in as the account with no goods.
        assertNull(Screen.find(Screen.page(main, MyGoodsFragment.class), "登录后才能查看礼品"));
    }

    @Test
    public void writeOpensTheLoginScreenWhenLoggedOutAndThePublishDialogWhenLoggedIn() throws Exception {
        MainActivity main = Screen.launch(MainActivity.class);
        main.findViewById(R.id.rl_write).performClick();
        // getNextStartedActivity returns and removes the next queued intent; logged out, write
        // starts LoginActivity and shows no dialog.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());

        Screen.login("13800000001", "123456");
        main.findViewById(R.id.rl_write).performClick();
        StartProgram.settle();
        // Logged in, the same button shows a PublishDialog instead of opening login.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PublishDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backExitsOnlyOnASecondPressWithinASecond() throws Exception {
        MainActivity main = Screen.launch(MainActivity.class);
        Thread.sleep(1000); // the screen has been up a while: the code times presses by the wall clock
        // The first press only warns: the activity stays and a toast asks for another press.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("再按一次返回键退出", Screen.toast());
        main.onBackPressed();
        // The second press comes well within a second of the first, so the activity finishes.
        assertTrue(main.isFinishing());
    }

    @Test
    public void unreadBroadcastsShowAndHideTheRedDot() throws Exception {
        MainActivity main = Screen.launch(MainActivity.class);
        View dot = main.findViewById(R.id.iv_message_red);
        // Each MainFragment action is delivered by idling the main looper before the visibility
        // check; hiding uses INVISIBLE, not GONE.
        main.sendBroadcast(new Intent(MainFragment.WELNORIA_ACTION_UNREAD_HAVE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, dot.getVisibility());
        main.sendBroadcast(new Intent(MainFragment.WELNORIA_ACTION_UNREAD_NONE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, dot.getVisibility());
    }
}
