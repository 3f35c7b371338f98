/*
 * Drives another user's page, a PersonalTerminalActivity opened with a user id in the "key_string"
 * extra. The tests reach it from a post's avatar, follow and unfollow with the result checked in
 * the follows list, and write to the user. They also check that a self-follow is refused and that
 * the avatar of an unknown id's page opens nothing. page() launches the screen, and followMark()
 * reads the follow label in the follows-list row that holds a given name.
 */
package com.welnoria.app.activity.ta;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.activity.home.MainActivity;
import com.welnoria.app.activity.user.LoginActivity;
import com.welnoria.app.activity.user.UserImActivity;
import com.welnoria.app.activity.user.UserPersonalFollowsActivity;
import com.welnoria.app.start.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Another user's page: their posts, comments and clubs; follow them and write to them from there. */
@RunWith(AppTestRunner.class)
public class PersonalTerminalFragmentTest {

    private static Activity page(String uid) throws Exception {
        return Screen.launch(PersonalTerminalActivity.class, new Intent().putExtra("key_string", uid));
    }

    private static String followMark(Activity follows, String name) {
        View list = follows.getWindow().getDecorView();
        return ((TextView) Screen.inRow(list, name, R.id.follow_focus_tv)).getText().toString();
    }

    @Test
    public void aPostsAuthorOpensTheirPageWithPostsCommentsAndClubs() throws Exception {
        MainActivity main = Screen.launch(MainActivity.class);
        // The head image is found in the home list row that also holds the author's name.
        Screen.inRow(main.getWindow().getDecorView(), "国安永远争第一", R.id.post_item_head).performClick();
        Activity page = Screen.next(main);
        assertTrue(page instanceof PersonalTerminalActivity);
        View root = page.getWindow().getDecorView();
        assertNotNull(Screen.find(root, "下赛季国安引援名单猜想"));
        assertNotNull(Screen.find(root, "哪里买的？"));
        Screen.tap(root, "ta的关注");
        // The follows tab lists a club by name.
        assertNotNull(Screen.find(Screen.page((PersonalTerminalActivity) page, PersonalFollowFragment.class), "北京国安球迷会"));

        page.findViewById(R.id.fragment_personal_terminal_focus_iv).performClick();
        // With no login, the follow icon opens the login screen instead.
        assertTrue(Screen.next(page) instanceof LoginActivity);
    }

    @Test
    public void followingFromTheirPageListsThemInMyFollowsUntilUnfollowed() throws Exception {
        Screen.login("13800000001", "123456");
        Activity blue = page("2");
        // This page is kept and reused later for its chat button.
        blue.findViewById(R.id.fragment_personal_terminal_focus_iv).performClick();
        StartProgram.settle();
        Activity follows = Screen.launch(UserPersonalFollowsActivity.class);
        // 蓝月亮 follows back; 国安永远争第一 does not.
        assertEquals("互相关注", followMark(follows, "蓝月亮"));
        assertEquals("已关注", followMark(follows, "国安永远争第一"));

        // A fresh page for the same user is opened to unfollow, and a newly launched follows list
        // must then lack the name.
        page("2").findViewById(R.id.fragment_personal_terminal_focus_iv).performClick();
        StartProgram.settle();
        assertNull(Screen.find(Screen.launch(UserPersonalFollowsActivity.class).getWindow().getDecorView(), "蓝月亮"));

        blue.findViewById(R.id.fragment_personal_terminal_collect_iv).performClick();
        // The chat button starts a UserImActivity that shows the user's name.
        Activity chat = Screen.next(blue);
        assertTrue(chat instanceof UserImActivity);
        assertNotNull(Screen.find(chat.getWindow().getDecorView(), "蓝月亮"));
    }

    @Test
    public void followingMyselfIsRefusedAndTheIconShowsItNotFollowed() throws Exception {
        Screen.login("13800000001", "123456");
        // User 1 is the logged-in user here, so this tap is a follow of oneself.
        ImageView follow = (ImageView) page("1").findViewById(R.id.fragment_personal_terminal_focus_iv);
        follow.performClick();
        StartProgram.settle();
        // After the refused follow, the icon still shows the not-followed drawable.
        assertEquals(R.drawable.icon_favor_add_normal, shadowOf(follow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theAvatarOfAPageThatDidNotLoadOpensNothing() throws Exception {
        Activity unknown = page("99");
        unknown.findViewById(R.id.personal_fragment_userheader_iv).performClick();
        StartProgram.settle();
        // No activity starts, and the page stays open.
        assertNull(Screen.next(unknown));
        assertFalse(unknown.isFinishing());
    }
}
