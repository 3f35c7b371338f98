/*
 * Drives a club's page through the UI against the stub server: opening it from a post's link,
 * checking its posts and fans, joining and leaving as a logged-in user, tapping join before the
 * club has loaded, the login redirect when logged out, and a league club's tabs. Each test reaches
 * screens by taps, follows them with Screen.next, and calls StartProgram.settle after actions that
 * wait on server replies. The helpers fans, names and myClubs read state back by opening the fans
 * page or reading the clubs tab's adapter, so assertions see freshly loaded lists. club(id) is
 * public and is reused by the league tests.
 */
package com.welnoria.app.activity.association.terminal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.activity.association.AssociatioListFragment;
import com.welnoria.app.activity.home.MainActivity;
import com.welnoria.app.activity.home.RecommendHotestFragment;
import com.welnoria.app.activity.league.LeagueActivity;
import com.welnoria.app.activity.user.LoginActivity;
import com.welnoria.app.model.Association;
import com.welnoria.app.model.User;
import com.welnoria.app.start.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;

import static com.welnoria.app.activity.association.AssociationFragmentTest.clubsTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A club's page: its posts, fans and leagues; joining and leaving it. */
@RunWith(AppTestRunner.class)
public class AssociationTerminalFragmentTest {

    /** A club's page, as a post's qiumiaction://club?id= link opens it. */
    public static AssociationTerminalActivity club(String id) throws InterruptedException {
        // The page learns which club to show only from the "key_id" string extra, e.g. "5" for the
        // league club used below.
        Intent intent = new Intent();
        intent.putExtra("key_id", id);
        return Screen.launch(AssociationTerminalActivity.class, intent);
    }

    @Test
    public void aPostsClubLinkOpensTheClubWithItsPostsAndFans() throws Exception {
        MainActivity main = Screen.launch(MainActivity.class);
        // The hottest post is tapped by its title text; on the post page that opens, the club's
        // name is then tapped as the link.
        Screen.tap(Screen.page(main, RecommendHotestFragment.class), "今晚老特拉福德见");
        Activity post = Screen.next(main);
        Screen.tap(post.getWindow().getDecorView(), "曼联球迷会");
        Activity club = Screen.next(post);
        assertTrue(club instanceof AssociationTerminalActivity);
        assertNotNull(Screen.find(club.getWindow().getDecorView(), "红魔在中国的家"));
        // The intro line is searched in the whole window, but the club's posts live in the
        // AssociationPostsFragment page, so the post title is looked for there.
        assertNotNull(Screen.find(Screen.page((AssociationTerminalActivity) club, AssociationPostsFragment.class), "新到的球衣，晒一下"));

        // iv_more on the club page opens the fans list; fans() below relies on the same button.
        club.findViewById(R.id.iv_more).performClick();
        Activity fans = Screen.next(club);
        assertTrue(fans instanceof AssociationFansActivity);
        View list = fans.findViewById(R.id.pull_listview);
        assertNotNull(Screen.find(list, "红魔老张"));
        assertNotNull(Screen.find(list, "枪手小李"));
    }

    @Test
    public void joiningAndLeavingChangeTheServersMembersAndMyClubs() throws Exception {
        Screen.login("13800000004", "123456");
        MainActivity main = clubsTab();
        Screen.tap(Screen.page(main, AssociatioListFragment.class), "切尔西球迷会");
        AssociationTerminalActivity club = (AssociationTerminalActivity) Screen.next(main);
        // iv_right_second is the join button; this account is not yet in 切尔西球迷会, so this first tap
        // joins it.
        Screen.page(club, AssociationTerminalFragment.class).findViewById(R.id.iv_right_second).performClick();
        // Lets the join request and its reply finish before the fans page is read.
        StartProgram.settle();
        // fans(club) opens a new fans page on each call, so the list reflects the server after the
        // join; 国安永远争第一 is the logged-in account's nickname here.
        assertTrue(fans(club).contains("国安永远争第一"));

        // The clubs tab is relaunched so its list loads again after the join.
        main = clubsTab();
        assertTrue(myClubs(main).contains("切尔西球迷会"));

        // Leaving from the page of a club in 我的.
        Screen.tap(Screen.page(main, AssociatioListFragment.class), "切尔西球迷会");
        club = (AssociationTerminalActivity) Screen.next(main);
        // On a club the account has joined, the same button leaves it.
        Screen.page(club, AssociationTerminalFragment.class).findViewById(R.id.iv_right_second).performClick();
        StartProgram.settle();
        assertFalse(fans(club).contains("国安永远争第一"));
        main = clubsTab();
        assertFalse(myClubs(main).contains("切尔西球迷会"));
        // Leaving removes only that club: the account's other club, 北京国安球迷会, stays in the list.
        assertTrue(myClubs(main).contains("北京国安球迷会"));
    }

    @Test
    public void joiningBeforeTheClubHasLoadedJoinsIt() throws Exception {
        Screen.login("13800000004", "123456");
        Intent intent = new Intent().putExtra("key_id", "6");
        // setup() creates, starts and resumes the activity and returns at once, so the tap below
        // can come before the club's info reply has been handled.
        AssociationTerminalActivity club = Robolectric.buildActivity(AssociationTerminalActivity.class, intent).setup().get();
        // The finger is faster than the club's info: both answers wait on the main thread.
        Screen.page(club, AssociationTerminalFragment.class).findViewById(R.id.iv_right_second).performClick();
        // Sleeps in 50 ms steps until StubServer.start().quietFor(400) returns true, so both the
        // info and the join requests have been answered before settling.
        while (!StubServer.start().quietFor(400)) {
            Thread.sleep(50);
        }
        StartProgram.settle();
        assertTrue(fans(club).contains("国安永远争第一"));
    }

    /** The fans the server lists for the club, as its fans page shows them. */
    private static String fans(Activity club) throws Exception {
        // Each call starts another fans activity on top of the club page.
        club.findViewById(R.id.iv_more).performClick();
        AssociationFansActivity fans = (AssociationFansActivity) Screen.next(club);
        return names(Screen.fragment(fans, AssociationFansExpandableFragment.class));
    }

    /**
     * Joins nicknames in adapter order with a comma after each, e.g. 国安永远争第一 and 枪手小李 give
     * "国安永远争第一,枪手小李,"; callers test membership with contains on this string.
     */
    private static String names(AssociationFansExpandableFragment fans) {
        StringBuilder names = new StringBuilder();
        for (User u : fans.getAdapter().getList()) {
            names.append(u.getNickname()).append(',');
        }
        return names.toString();
    }

    /**
     * Names of the clubs in the clubs tab's AssociatioListFragment adapter, in adapter order.
     */
    private static List<String> myClubs(MainActivity main) {
        List<String> names = new ArrayList<String>();
        for (Association a : Screen.fragment(main, AssociatioListFragment.class).getAdapter().getList()) {
            names.add(a.getName());
        }
        return names;
    }

    @Test
    public void joiningOrWritingWhenLoggedOutOpensTheLoginScreen() throws Exception {
        // No Screen.login precedes this test, so the user is logged out.
        AssociationTerminalActivity club = club("1");
        Screen.page(club, AssociationTerminalFragment.class).findViewById(R.id.iv_right_second).performClick();
        // Both the join button (iv_right_second) and the write button (iv_right_first) must
        // redirect to login; each Screen.next takes the activity its tap started.
        assertTrue(Screen.next(club) instanceof LoginActivity);
        Screen.page(club, AssociationTerminalFragment.class).findViewById(R.id.iv_right_first).performClick();
        assertTrue(Screen.next(club) instanceof LoginActivity);
    }

    @Test
    public void aLeagueClubHasTabsForItsLeaguesAndItsPinnedFansList() throws Exception {
        AssociationTerminalActivity club = club("5");
        View tabs = club.findViewById(R.id.association_terminal_indicator);
        // Club 5 follows leagues, so its tab indicator is shown.
        assertEquals(View.VISIBLE, tabs.getVisibility());

        Screen.tap(tabs, "粉丝");
        View fans = Screen.page(club, AssociationFansExpandableFragment.class);
        assertNotNull(Screen.find(fans, "蓝月亮"));
        // The fans list in adapter order, flattened as names() does: two fans give
        // "国安永远争第一,枪手小李,".
        assertEquals("国安永远争第一,枪手小李,", names(Screen.fragment(club, AssociationFansExpandableFragment.class)));

        Screen.tap(tabs, "赛事");
        Screen.tap(Screen.page(club, AssociationLeaguesFragment.class), "英超");
        Activity league = Screen.next(club);
        assertTrue(league instanceof LeagueActivity);
        // The league page's banner title is the league name that was tapped.
        assertEquals("英超", ((LeagueActivity) league).getTopBanner().getTvCenter().getText().toString());
    }
}
