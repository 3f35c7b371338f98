/*
 * Drives two routes into a user's page: one starts from the logged-in user's message list and taps
 * a replier's avatar, the other starts the page directly with a "key-id" extra. Each test asserts
 * on text found in the resulting view tree, so both depend on the seeded data holding exactly
 * those names, titles and teams.
 */
package com.welnoria.app.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.personal.comment.MyCommentsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Another user's page (version B): their name, standpoints, comments and followed teams. */
@RunWith(AppTestRunner.class)
public class PersonalTerminalFragmentTest {

    @Test
    public void aRepliersHeadOpensTheirPageWithStandpointsAndComments() throws Exception {
        UpgradeLogin.login("13800000001");
        MyCommentsActivity messages = Screen.launch(MyCommentsActivity.class);
        // The head view is looked up inside the row that shows the replier's name, so the click
        // reaches that replier and not whichever row comes first.
        Screen.inRow(messages.getWindow().getDecorView(), "国安永远争第一", R.id.comment_head).performClick();
        Activity page = Screen.next(messages);
        assertTrue(page instanceof PersonalTerminalActivity);
        View root = page.getWindow().getDecorView();
        assertNotNull(Screen.find(root.findViewById(R.id.personal_terminal_header_topbanner_center), "国安永远争第一"));
        assertNotNull(Screen.find(root, "下赛季国安引援名单猜想"));
        Screen.tap(root, "TA的评论");
        assertNotNull(Screen.find(Screen.page((PersonalTerminalActivity) page, PersonalCommentFragment.class), "哪里买的？"));
    }

    @Test
    public void theTeamsTabShowsFollowedTeamsButNotKeywords() throws Exception {
        PersonalTerminalActivity page = Screen.launch(PersonalTerminalActivity.class, new Intent().putExtra("key-id", "1"));
        Screen.tap(page.getWindow().getDecorView(), "关注球队");
        View teams = Screen.page(page, PersonalTeamFocusGridFragment.class);
        assertNotNull(Screen.find(teams, "曼联"));
        assertNotNull(Screen.find(teams, "阿森纳"));
        // The tab should list teams only, so an entry such as "英超" must be absent here even though
        // the teams themselves are shown.
        assertNull(Screen.find(teams, "英超"));
    }
}
