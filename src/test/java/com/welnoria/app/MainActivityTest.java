/*
 * Drives the home activity under Robolectric through the Screen helpers. Each test launches it,
 * moves to a pager page or a tab, and calls StartProgram.settle so queued work finishes. It then
 * checks visible text or the activity that was started next. The login lives in AccountUtils and
 * outlives a test, so tests that need a user call login before launching. Expected texts come from
 * the seeded data named in the comments. Lists are scrolled and settled again before searching,
 * because find only reaches rows that currently have child views.
 */
package com.welnoria.app;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welnoria.app.dynamic.ui.HotFragment;
import com.welnoria.app.dynamic.ui.StandpointMainFragment;
import com.welnoria.app.main.Constant;
import com.welnoria.app.main.MatchFragment;
import com.welnoria.app.personal.PersonalTerminalActivity;
import com.welnoria.app.personal.login.LoginActivity;
import com.welnoria.app.standpoint.WriteStandpointActivity;
import com.welnoria.app.start.StartProgram;
import com.welnoria.app.view.photos.SimplePhotosActivity;
import com.welnoria.app.utils.account.AccountUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Version A's home (root MainActivity): its 态度 pages, its 赛事 tab, the write tab and the personal button. */
@RunWith(AppTestRunner.class)
public class MainActivityTest {

    /** A login stays in the app's settings: each test begins logged out. */
    @After
    public void logout() {
        AccountUtils.logout();
    }

    /** Logs in as version A's phone login does (its auth.jsp). */
    private static void login(String phone) throws InterruptedException {
        // The null handler means the outcome is seen only through AccountUtils state. The password
        // is the one the seeded users accept.
        AccountUtils.login(RuntimeEnvironment.getApplication(), AccountUtils.AccountType.PHONE, null, phone, "123456");
        // The login answer is handled only when queued work runs, so settling here makes the user
        // logged in before the caller launches anything.
        StartProgram.settle();
    }

    @Test
    public void theHotPageShowsTheHottestStandpointsTheHotMatchesAndTeams() throws Exception {
        MainActivity main = Screen.launch(MainActivity.class);
        View hot = Screen.page(main, HotFragment.class);
        // The hottest first (most supports and comments), five of them until 显示更多 is tapped.
        assertNotNull(Screen.find(hot, "德比预热"));
        // Checks the collapsed state first, so the tap below is shown to be what adds 收起.
        assertNull(Screen.find(hot, "收起"));
        Screen.tap(hot, "显示更多");
        assertNotNull(Screen.find(hot, "收起"));
        ListView list = (ListView) hot.findViewById(R.id.app_pull_listview_fragment_listview);
        // Scrolling to the last row brings the match rows into view; the settle lets the list lay
        // them out as children.
        list.setSelection(list.getCount() - 1);
        StartProgram.settle();
        // Matches not yet played, the most backed first, then the soonest (none is backed yet: 5, 6, 9).
        assertNotNull(Screen.find(list.getChildAt(list.getChildCount() - 3), "曼城"));
        assertNotNull(Screen.find(list.getChildAt(list.getChildCount() - 1), "利雅得新月"));
        // The teams with the most followers (tags.json) in the grid above them.
        list.setSelection(2);
        StartProgram.settle();
        // After setSelection(2) the row at position 2 is the top child, which is why getChildAt(0)
        // holds the team grid.
        assertNotNull(Screen.find(list.getChildAt(0), "热门球队"));
        assertNotNull(Screen.find(list.getChildAt(0), "阿森纳"));
    }

    @Test
    public void theOtherStandpointPagesListTheNewestAndTheUsersFavourites() throws Exception {
        // Logs in before launching so the favourites page loads user 1's list when it is first
        // built.
        login("13800000001");
        MainActivity main = Screen.launch(MainActivity.class);
        ViewPager pager = (ViewPager) main.findViewById(R.id.stand_point_main_fragment_viewpager);
        // The page helper finds only pages the pager has already created, so each setCurrentItem
        // is settled before it is used.
        pager.setCurrentItem(3);
        StartProgram.settle();
        // The newest first (posts.json: post 8).
        assertNotNull(Screen.find(page(main, 3), "下赛季国安引援名单猜想"));
        pager.setCurrentItem(4);
        StartProgram.settle();
        // User 1's favourites (favors.json): posts 3 and 4, not post 1.
        View favourites = page(main, 4);
        // A favourite is found while a non-favourite is absent, which shows the page filters by
        // user rather than listing every post.
        assertNotNull(Screen.find(favourites, "本赛季谁能拿冠军"));
        assertNull(Screen.find(favourites, "今晚老特拉福德见"));
    }

    @Test
    public void aPictureOfTheNewestListOpensInTheViewerAndIsSaved() throws Exception {
        MainActivity main = Screen.launch(MainActivity.class);
        ViewPager pager = (ViewPager) main.findViewById(R.id.stand_point_main_fragment_viewpager);
        pager.setCurrentItem(3);
        StartProgram.settle();
        ListView list = (ListView) page(main, 3).findViewById(R.id.app_pull_listview_fragment_listview);
        ViewGroup pictures = null;
        // Scrolls one row at a time until the top visible row has a picture grid with at least one
        // child. If no row has one, pictures stays null and the click below fails the test.
        for (int position = 0; pictures == null && position < list.getCount(); position++) {
            list.setSelection(position);
            StartProgram.settle();
            ViewGroup grid = (ViewGroup) list.getChildAt(0).findViewById(R.id.newest_list_item_grid);
            pictures = grid != null && grid.getChildCount() > 0 ? grid : null;
        }
        pictures.getChildAt(0).performClick();
        // Screen.next launches whatever the thumbnail click started, standing in for Android's own
        // start.
        Activity viewer = Screen.next(main);
        assertTrue(viewer instanceof SimplePhotosActivity);
        // The viewer's right button opens a dialog; its save button is taken from the latest shown
        // dialog.
        viewer.findViewById(R.id.right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_save).performClick();
        StartProgram.settle();
        // Saved under a name made of its address, in the pictures' own folder.
        assertTrue(Screen.toast().startsWith("图片已保存于" + Constant.IMAGE_PATH));
        // Expects exactly one file, so the picture folder must hold nothing else when this test
        // runs.
        assertEquals(1, new File(Constant.IMAGE_PATH).listFiles().length);
    }

    /** The standpoint pager's page at position (its adapter's fragment there). */
    private static View page(MainActivity main, int position) {
        // FragmentPagerAdapter tags each page fragment as android:switcher, the pager's view id
        // and the item id, which by default is the position. Looking up that tag in the child
        // manager gives the page's view, or fails with a null fragment if the page was never
        // created.
        return Screen.fragment(main, StandpointMainFragment.class).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.stand_point_main_fragment_viewpager + ":" + position).getView();
    }

    @Test
    public void theMatchTabListsTheMatchesAndItsFilterKeepsOneLeague() throws Exception {
        MainActivity main = Screen.launch(MainActivity.class);
        main.findViewById(R.id.tabbar_match).performClick();
        StartProgram.settle();
        View matches = Screen.page(main, MatchFragment.class);
        assertNotNull(Screen.find(matches, "利物浦"));
        // Before any filter, the banner shows 全部赛事 and the list holds Liverpool's match.
        assertNotNull(Screen.find(main.getTopBanner(), "全部赛事"));
        main.getTopBanner().findViewById(R.id.right).performClick();
        // The banner's right button shows the filter popup; it is read back as the application's
        // latest popup window.
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screen.tap(filter.getContentView(), "亚冠");
        assertNotNull(Screen.find(main.getTopBanner(), "亚冠"));
        // Screen.tap settled after choosing 亚冠, so the list has already been reloaded to that
        // league alone.
        assertNull(Screen.find(matches, "利物浦"));
    }

    @Test
    public void aFilterChosenWhileTheMatchesStillLoadKeepsOnlyItsLeague() throws Exception {
        MainActivity main = Screen.launch(MainActivity.class);
        main.findViewById(R.id.tabbar_match).performClick();
        // The tab is built and its first load sent; the finger picks the filter before the answer.
        Screen.fragment(main, MainFragment.class).getChildFragmentManager().executePendingTransactions();
        main.getTopBanner().findViewById(R.id.right).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screen.tap(filter.getContentView(), "亚冠");
        View matches = Screen.page(main, MatchFragment.class);
        // The late first answer must not bring back the other leagues' matches.
        assertNull(Screen.find(matches, "利物浦"));
        assertNotNull(Screen.find(matches, "利雅得新月"));
    }

    @Test
    public void theWriteTabAsksForALoginThenOpensTheWritingPage() throws Exception {
        MainActivity main = Screen.launch(MainActivity.class);
        main.findViewById(R.id.tabbar_write).performClick();
        // Logged out, the write tab starts the login screen instead of the writing page.
        assertTrue(Screen.next(main) instanceof LoginActivity);
        login("13800000002");
        // The same tab is tapped again after logging in, with no relaunch.
        main.findViewById(R.id.tabbar_write).performClick();
        assertTrue(Screen.next(main) instanceof WriteStandpointActivity);
    }

    @Test
    public void aWrongPasswordKeepsNoLoginAndSaysWhy() throws Exception {
        // A one-element array lets the anonymous handler write the message back, since a captured
        // local cannot be reassigned.
        final String[] failure = new String[1];
        AccountUtils.login(RuntimeEnvironment.getApplication(), AccountUtils.AccountType.PHONE, new AccountUtils.LoginHandler() {
            public void onSuccess(String token) {
            }

            public void onFailure(String msg) {
                failure[0] = msg;
            }

            public void onAuthorize() {
            }

            public void onAuthorizedToLogin() {
            }
        }, "13800000001", "654321");
        // The failure callback runs only once queued work is settled, so failure[0] is still null
        // before this.
        StartProgram.settle();
        assertEquals("密码错误", failure[0]);
        assertFalse(AccountUtils.isLogin());
    }

    @Test
    public void thePersonalButtonShowsUnreadMessagesAndOpensTheUsersOwnPage() throws Exception {
        login("13800000001");
        MainActivity main = Screen.launch(MainActivity.class);
        ViewGroup banner = main.getTopBanner();
        // User 1 has an unread private message (ims.json).
        assertEquals(View.VISIBLE, main.getTopBanner().getLeftRedDot().getVisibility());
        // The banner's first child is clicked as the personal button.
        banner.getChildAt(0).performClick();
        Activity page = Screen.next(main);
        assertTrue(page instanceof PersonalTerminalActivity);
        // The personal page gets the logged-in user's id as the string extra key-id.
        assertEquals("1", page.getIntent().getStringExtra("key-id"));
    }
}
