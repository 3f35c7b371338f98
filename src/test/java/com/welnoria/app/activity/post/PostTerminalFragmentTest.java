/*
 * Exercises the post page through clicks against the shared stub server. Each test opens a
 * PostTerminalActivity with a post id in the "key_string" extra and performs actions. Before any
 * check that depends on an action, it calls StartProgram.settle(), then inspects either the views
 * or the server's store rows. Private helpers find the comment list, the reply box, the latest
 * popup and a view's text, and stored() queries the server's store directly. The tall h1200dp
 * qualifier gives the page room to lay out more rows.
 */
package com.welnoria.app.activity.post;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.Uploads;
import com.welnoria.app.activity.ta.PersonalTerminalActivity;
import com.welnoria.app.model.Comment;
import com.welnoria.app.start.StartProgram;
import com.welnoria.app.util.FollowHelper;
import com.welnoria.app.widget.ImageViewPagerDialog;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A post's page: its content and photos, its comments, and what a reader does there. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PostTerminalFragmentTest {

    @Test
    public void showsItsContentAndOpensItsPhotoInTheViewer() throws Exception {
        PostTerminalActivity page = open("4");
        View content = page.findViewById(R.id.standpoint_post_content);
        assertNotNull(Screen.find(content, "工体改造完成，新球场太漂亮了"));
        assertEquals("国安永远争第一", text(page, R.id.user_name));
        ViewGroup elements = (ViewGroup) content;
        // Post 4 renders as three content elements, and child 1 is the one whose click opens the
        // image viewer.
        assertEquals(3, elements.getChildCount());

        elements.getChildAt(1).performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer instanceof ImageViewPagerDialog);
        assertTrue(viewer.isShowing());
        // The viewer's "1/1" counter means the post carries a single photo.
        assertNotNull(Screen.find(viewer.getWindow().getDecorView(), "1/1"));
    }

    @Test
    public void pagesItsCommentsInBothOrdersAndByTheAuthorOnly() throws Exception {
        PostTerminalActivity page = open("24");
        PostTerminalFragment comments = Screen.fragment(page, PostTerminalFragment.class);
        PullListAdapter<Comment> rows = comments.getAdapter();
        // The first page holds 20 comments in ascending floor order, starting at floor 1.
        assertEquals(20, rows.getCount());
        assertEquals(1, rows.getItem(0).getFloor());

        ListView list = comments.getListView();
        list.setSelection(list.getCount() - 1);
        StartProgram.settle();
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        StartProgram.settle();
        // Post 24 has 22 comments: the second page adds the remaining 2, for 20 + 2 = 22 rows,
        // ending at floor 22.
        assertEquals(22, rows.getCount());
        assertEquals(22, rows.getItem(21).getFloor());

        page.findViewById(R.id.comment_order_oppostiv).performClick();
        StartProgram.settle();
        // The reverse-order button reloads from the first page, so the count drops back to 20 and
        // floor 22 comes first.
        assertEquals(20, rows.getCount());
        assertEquals(22, rows.getItem(0).getFloor());

        page.findViewById(R.id.focus_on_user).performClick();
        StartProgram.settle();
        // The filter button leaves 8 rows, and the loop checks that every one belongs to user 4.
        assertEquals(8, rows.getCount());
        for (int i = 0; i < rows.getCount(); i++) {
            assertEquals(4, rows.getItem(i).getUser().getId());
        }
    }

    @Test
    public void commentsWithTextAndWithAnEmojiAndRepliesToAComment() throws Exception {
        Screen.login("13800000001", "123456");
        PostTerminalActivity page = open("7");
        type(page, "哈兰德太强了");
        page.findViewById(R.id.send).performClick();
        StartProgram.settle();
        assertNotNull(Screen.find(comments(page), "哈兰德太强了"));

        // The emoji pages come from the server's packages, less the second one.
        page.findViewById(R.id.add_emoji).performClick();
        StartProgram.settle();
        View emoji = page.findViewById(R.id.emoji_layout);
        assertNotNull(Screen.find(emoji, "球迷表情"));
        assertNotNull(Screen.find(emoji, "看球表情"));
        assertNull(Screen.find(emoji, "旧版表情"));
        ((View) Screen.find(emoji, "进球").getParent()).findViewById(R.id.img_grid_item).performClick();
        StartProgram.settle();
        page.findViewById(R.id.send).performClick();
        StartProgram.settle();
        // The emoji comment lands on floor 2, after the text comment sent above, and its stored
        // row mentions the emoji image file.
        assertTrue(StubServer.start().getStore().where("comments", "tid", 7L, "floor", 2L).toString()
                .contains("emoji_goal.png"));

        Screen.tap(comments(page), "哈兰德太强了");
        // Tapping a comment opens a popup; its reply action turns the input hint into a reply
        // prompt naming floor 1 and that comment's author.
        popup().findViewById(R.id.reply).performClick();
        assertEquals("回复1楼红魔老张:", editText(page).getHint().toString());
        type(page, "同意");
        page.findViewById(R.id.send).performClick();
        StartProgram.settle();
        // A reply shows the quoted floor and author in a label whose grandparent row also holds
        // the reply text.
        TextView quote = Screen.find(comments(page), "1楼  红魔老张");
        assertNotNull(quote);
        assertNotNull(Screen.find((View) quote.getParent().getParent(), "同意"));
    }

    @Test
    public void likesThePostAndACommentOnlyOnce() throws Exception {
        Screen.login("13800000001", "123456");
        PostTerminalActivity page = open("5");
        // The count is read first so that the check holds whatever the seeded value is.
        int approvals = Integer.parseInt(text(page, R.id.tv_post_approvel_count));
        page.findViewById(R.id.iv_approve).performClick();
        StartProgram.settle();
        assertEquals(String.valueOf(approvals + 1), text(page, R.id.tv_post_approvel_count));
        page.findViewById(R.id.iv_approve).performClick();
        // No settle precedes this check: the refusal toast is expected right after the second
        // click.
        assertEquals("只能支持一次", Screen.toast());

        View comment = (View) Screen.find(comments(page), "哪里买的？").getParent().getParent();
        comment.findViewById(R.id.iv_approval).performClick();
        StartProgram.settle();

        // Reopening the page reloads from the server. This shows that both likes were stored: the
        // post count is up by one, and the comment's count is 1.
        page = open("5");
        assertEquals(String.valueOf(approvals + 1), text(page, R.id.tv_post_approvel_count));
        comment = (View) Screen.find(comments(page), "哪里买的？").getParent().getParent();
        assertEquals("1", ((TextView) comment.findViewById(R.id.tv_approval_count)).getText().toString());
        // The test expects an already-liked comment's icon to carry no click listener.
        assertFalse(comment.findViewById(R.id.iv_approval).hasOnClickListeners());
    }

    @Test
    public void aMemberSeesNoManagerButtonsOnTheChairmansPost() throws Exception {
        // Post 6 is by 13800000003, chairman of club 3, where 13800000001 is a member.
        Screen.login("13800000001", "123456");
        PostTerminalActivity page = open("6");
        assertEquals(View.GONE, page.findViewById(R.id.layout_post_top).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.layout_post_delete).getVisibility());
    }

    @Test
    public void theChairmanSetsHisPostOnTopAndTakesItOff() throws Exception {
        Screen.login("13800000003", "123456");
        PostTerminalActivity page = open("6");
        page.findViewById(R.id.iv_top).performClick();
        StartProgram.settle();
        // The top flag is read from the stored row: 1 after the first tap and 0 after the second,
        // so the same icon toggles it.
        assertEquals(1, Uploads.rows("posts", "id", 6L).get(0).get("top").getAsInt());
        page.findViewById(R.id.iv_top).performClick();
        StartProgram.settle();
        assertEquals(0, Uploads.rows("posts", "id", 6L).get(0).get("top").getAsInt());
    }

    @Test
    public void reportsThePostAndAComment() throws Exception {
        PostTerminalActivity page = open("5");
        page.findViewById(R.id.iv_report).performClick();
        assertNotNull(Screen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定举报该帖子吗？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.cst_dialog_sure).performClick();
        StartProgram.settle();
        // The post's report is stored with type "2" and target 5; the comment's report below is
        // stored with type "1" and target 7.
        assertTrue(stored("reports", "type", "2", "target", "5"));

        Screen.tap(comments(page), "哪里买的？");
        popup().findViewById(R.id.report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cst_dialog_sure).performClick();
        StartProgram.settle();
        assertTrue(stored("reports", "type", "1", "target", "7"));
    }

    @Test
    public void followsAndUnfollowsThePostWithTheFavouriteIcon() throws Exception {
        Screen.login("13800000001", "123456");
        PostTerminalActivity page = open("5");
        page.findViewById(R.id.iv_right_first).performClick();
        StartProgram.settle();
        // Following is checked twice: once in the flag FollowHelper reads, and once as a favors
        // row for user 1 on the server.
        assertTrue(FollowHelper.isPostFollow(page, "5"));
        assertTrue(stored("favors", "uid", 1L, "tid", "5", "type", "4"));

        page = open("5");
        // A freshly opened page shows the selected favourite drawable, so the followed state comes
        // back on load.
        assertEquals(R.drawable.icon_favourite_selected,
                shadowOf(((android.widget.ImageView) page.findViewById(R.id.iv_right_first)).getDrawable()).getCreatedFromResId());
        page.findViewById(R.id.iv_right_first).performClick();
        StartProgram.settle();
        assertFalse(FollowHelper.isPostFollow(page, "5"));
        assertFalse(stored("favors", "uid", 1L, "tid", "5"));
    }

    @Test
    public void opensItsAuthorsPageOnceToFollowThem() throws Exception {
        Screen.login("13800000001", "123456");
        PostTerminalActivity page = open("7");
        page.findViewById(R.id.user_icon).performClick();
        Activity author = Screen.next(page);
        assertTrue(author instanceof PersonalTerminalActivity);
        // The null check shows the avatar click started only the author page, with no second
        // activity queued.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertNotNull(Screen.find(author.getWindow().getDecorView(), "蓝月亮"));

        author.findViewById(R.id.fragment_personal_terminal_focus_iv).performClick();
        StartProgram.settle();
        // Following from the author page stores a friends row from user 1 to user 2.
        assertTrue(stored("friends", "uid", 1L, "fid", 2L));
    }

    @Test
    public void sharesThePostAndACommentThroughShareSdk() throws Exception {
        PostTerminalActivity page = open("4");
        page.findViewById(R.id.iv_right_second).performClick();
        Screen.tap(comments(page), "羡慕，下次去工体看球");
        popup().findViewById(R.id.share).performClick();

        // Sharing is checked through ShadowLog entries under the share tag. The joined log text
        // must hold the post's share link for id 4, its text, and the comment's share link for id
        // 6.
        String shared = ShadowLog.getLogsForTag("OnekeyShare").toString();
        assertTrue(shared, shared.contains("url=http://www.ballapp.example/wap/attitude.html?id=4"));
        assertTrue(shared, shared.contains("text=工体改造完成，新球场太漂亮了"));
        assertTrue(shared, shared.contains("url=http://www.ballapp.example/wap/reply.html?id=6"));
    }

    /** Whether the server's store holds a row with these field values (rows stay on its side). */
    private static boolean stored(String table, Object... fieldValues) {
        // fieldValues alternates field names and their values; the check passes when at least one
        // row matches all of them.
        return !StubServer.start().getStore().where(table, fieldValues).isEmpty();
    }

    private static PostTerminalActivity open(String id) throws InterruptedException {
        // The post id travels as a string in the "key_string" extra.
        return Screen.launch(PostTerminalActivity.class, new Intent().putExtra("key_string", id));
    }

    private static View comments(PostTerminalActivity page) {
        // Comment rows live in the fragment's ListView, so text searches for comments are scoped
        // to it.
        return Screen.fragment(page, PostTerminalFragment.class).getListView();
    }

    private static TextView editText(PostTerminalActivity page) {
        // The reply box is looked up inside pull_bottom_layout, so a view with the same id
        // elsewhere on the page is not picked.
        return (TextView) page.findViewById(R.id.pull_bottom_layout).findViewById(R.id.reply_content);
    }

    private static void type(PostTerminalActivity page, String text) {
        editText(page).setText(text);
    }

    private static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // This fails unless the application's most recent popup is showing, so an action on a
        // popup that never opened fails here.
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
