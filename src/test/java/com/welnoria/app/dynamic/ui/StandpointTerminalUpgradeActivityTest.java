/*
 * Drives StandpointTerminalUpgradeActivity against the stub server: most tests open a standpoint
 * by id through open, act as a guest or a logged-in seeded account, then check both the screen and
 * the rows the stub store holds. The private helpers reach into the page: comments and adapter
 * unwrap the pull list to its PullListAdapter of Comment, editText and type fill the bottom reply
 * box, popup returns the latest shown PopupWindow's content, and touchUp sends a bare finger lift.
 * Every action that reaches the server is followed by StartProgram.settle before an assertion
 * reads the outcome.
 */
package com.welnoria.app.dynamic.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.HomeActivity;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.StandPointFragment;
import com.welnoria.app.model.Comment;
import com.welnoria.app.standpoint.StandpointListUpgradeFragment;
import com.welnoria.app.start.StartProgram;
import com.welnoria.app.view.pulllistview.PullListAdapter;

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

/** Version B's standpoint page: its content, vote, comments, supports, and what its author and readers do there. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1200dp")
public class StandpointTerminalUpgradeActivityTest {

    /**
     * The path here is the home screen, then its 最新 tab, then the standpoint's row. The tapped
     * title must start StandpointTerminalUpgradeActivity, whose author, comments, video and vote
     * total are then read.
     */
    @Test
    public void aStandpointOfTheNewestTabShowsItsContentAndCommentsAndCountsAVoteOnceLoggedIn() throws Exception {
        HomeActivity home = Screen.launch(HomeActivity.class);
        Screen.tap(Screen.page(home, StandPointFragment.class), "最新");
        Screen.tap(Screen.page(home, StandpointListUpgradeFragment.class), "本赛季谁能拿冠军");
        Activity page = Screen.next(home);
        assertTrue(page instanceof StandpointTerminalUpgradeActivity);
        View root = page.getWindow().getDecorView();
        assertEquals("枪手小李", text(page, R.id.user_name));
        assertNotNull(Screen.find(comments(page), "当然是曼城"));
        ViewGroup content = (ViewGroup) Screen.inRow(comments(page), "当然是曼城", R.id.comment_content);
        // The comment body is a ViewGroup whose last child is the WebView embedding the comment's
        // video; the shadow records the URL that view last loaded.
        WebView video = (WebView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("http://video.sportsapp.example/player.html?vid=c5", shadowOf(video).getLastLoadedUrl());
        // The vote total starts at 10. It must not move for a guest and must reach 11 after the
        // logged-in vote below.
        assertNotNull(Screen.find(root, "已经有10人进行了投票"));

        Screen.tap(page.findViewById(R.id.lv_vote), "阿森纳");
        touchUp(page.findViewById(R.id.tv_vote_commit));
        StartProgram.settle();
        // A guest's commit is refused with the 请先登录 toast, so the total stays at 10 until
        // loginUpgrade runs.
        assertEquals("请先登录", Screen.toast());
        Screen.loginUpgrade("13800000002", "123456");
        // The option is not tapped again after logging in, so the choice made before the refused
        // commit must still be selected.
        touchUp(page.findViewById(R.id.tv_vote_commit));
        StartProgram.settle();
        assertNotNull(Screen.find(root, "已经有11人进行了投票"));
        // The stored post's JSON must show option 9003 with count 6. This ties the 11 on screen to
        // the server's own tally for that option.
        assertTrue(StubServer.start().getStore().where("posts", "id", 3L).toString().contains("\"id\":\"9003\",\"name\":\"阿森纳\",\"img\":\"\",\"count\":6"));
    }

    /**
     * Standpoint 7 starts with 0 supports. Supporting sets the count to 1 and shows the support
     * icon, and a later oppose is refused with 您已经支持过了.
     */
    @Test
    public void supportsOnceAndThenCannotOppose() throws Exception {
        Screen.loginUpgrade("13800000002", "123456");
        Activity page = open("7");
        page.findViewById(R.id.iv_support).performClick();
        StartProgram.settle();
        assertEquals("1", text(page, R.id.tv_support_num));
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_support_icon).getVisibility());
        page.findViewById(R.id.iv_oppose).performClick();
        // No settle comes before this check, so the refusal toast is expected straight from the
        // click.
        assertEquals("您已经支持过了", Screen.toast());

        // Reopening builds a new page from the server, so 1 and 0 here are the stored counts, not
        // the old page's.
        page = open("7");
        assertEquals("1", text(page, R.id.tv_support_num));
        assertEquals("0", text(page, R.id.tv_oppose_num));
    }

    /**
     * On standpoint 8, one oppose raises the count to 1 and a second is refused with 只能反对一次. A
     * fresh open still reads 1, so the refused tap stored nothing.
     */
    @Test
    public void opposesAndTheServerCountsIt() throws Exception {
        Screen.loginUpgrade("13800000002", "123456");
        Activity page = open("8");
        page.findViewById(R.id.iv_oppose).performClick();
        StartProgram.settle();
        assertEquals("1", text(page, R.id.tv_oppose_num));
        page.findViewById(R.id.iv_oppose).performClick();
        assertEquals("只能反对一次", Screen.toast());
        assertEquals("1", text(open("8"), R.id.tv_oppose_num));
    }

    @Test
    public void commentsRepliesToACommentAndSendsAnEmoji() throws Exception {
        // Logged in as the first seeded account on standpoint 7, this case sends three comments in
        // order: a text, a reply to it, then an emoji alone.
        Screen.loginUpgrade("13800000001", "123456");
        Activity page = open("7");
        type(page, "哈兰德太强了");
        page.findViewById(R.id.send).performClick();
        StartProgram.settle();
        assertNotNull(Screen.find(comments(page), "哈兰德太强了"));

        Screen.tap(comments(page), "哈兰德太强了");
        // Tapping a comment row opens a PopupWindow. Its reply button turns the input hint into
        // the quoted floor and author, such as 回复1楼….
        popup().findViewById(R.id.reply).performClick();
        assertEquals("回复1楼红魔老张:", editText(page).getHint().toString());
        type(page, "同意");
        page.findViewById(R.id.send).performClick();
        StartProgram.settle();
        // The reply's row quotes the floor and author separated by two spaces.
        TextView quote = Screen.find(comments(page), "1楼  红魔老张");
        assertNotNull(quote);

        page.findViewById(R.id.add_emoji).performClick();
        StartProgram.settle();
        View emoji = page.findViewById(R.id.emoji_layout);
        // The emoji panel must not list the 旧版表情 package among the ones it shows.
        assertNull(Screen.find(emoji, "旧版表情"));
        ((View) Screen.find(emoji, "进球").getParent()).findViewById(R.id.img_grid_item).performClick();
        StartProgram.settle();
        page.findViewById(R.id.send).performClick();
        StartProgram.settle();
        // After the text (floor 1) and the reply (floor 2), the emoji-only comment is floor 3 of
        // topic 7. Its stored JSON must name emoji_goal.png.
        assertTrue(StubServer.start().getStore().where("comments", "tid", 7L, "floor", 3L).toString()
                .contains("emoji_goal.png"));
    }

    @Test
    public void aCancelledEmojiIsNotSentWithTheComment() throws Exception {
        Screen.loginUpgrade("13800000001", "123456");
        Activity page = open("7");
        page.findViewById(R.id.add_emoji).performClick();
        StartProgram.settle();
        View emoji = page.findViewById(R.id.emoji_layout);
        ((View) Screen.find(emoji, "进球").getParent()).findViewById(R.id.img_grid_item).performClick();
        StartProgram.settle();
        // The cancel button beside the chosen emoji's preview drops the emoji, so the send below
        // carries only the text.
        page.findViewById(R.id.standpoint_terminal_cancel_ib).performClick();
        type(page, "只有文字");
        page.findViewById(R.id.send).performClick();
        StartProgram.settle();
        // Floor 1 is looked up because this is the only comment the case sends to topic 7.
        String sent = StubServer.start().getStore().where("comments", "tid", 7L, "floor", 1L).toString();
        assertTrue(sent, sent.contains("只有文字") && !sent.contains("emoji_goal.png"));
    }

    @Test
    public void opensWhenTheServerHasNoEmojiPackages() throws Exception {
        // Clearing the emoji table before the page opens checks that the input bar still builds
        // its emoji button with no packages.
        StubServer.start().getStore().table("emoji").clear();
        Activity page = open("7");
        assertNotNull(page.findViewById(R.id.add_emoji));
    }

    /**
     * Standpoint 24 has 22 floors. The first load shows 20 rows starting at floor 1, and the
     * reverse-order button puts floor 22 first. The author-only button relabels itself and leaves
     * 8 rows, all by user 4.
     */
    @Test
    public void listsTheNewestFloorsFirstAndTheAuthorsOnly() throws Exception {
        Activity page = open("24");
        PullListAdapter<Comment> rows = adapter(page);
        assertEquals(20, rows.getCount());
        assertEquals(1, rows.getItem(0).getFloor());

        // The same adapter object is kept after reordering, so the rows read after settle reflect
        // the new load.
        page.findViewById(R.id.comment_order_oppostiv).performClick();
        StartProgram.settle();
        assertEquals(22, rows.getItem(0).getFloor());

        page.findViewById(R.id.focus_on_user).performClick();
        StartProgram.settle();
        // Once the author filter is on, the same button offers 查看全部 to show every floor again.
        assertEquals("查看全部", text(page, R.id.focus_on_user));
        assertEquals(8, rows.getCount());
        for (int i = 0; i < rows.getCount(); i++) {
            assertEquals(4, rows.getItem(i).getUser().getId());
        }
    }

    @Test
    public void itsAuthorDeletesIt() throws Exception {
        // The third seeded account is the author of post 6, so the delete button is visible.
        // Confirming in the dialog finishes the page and removes the post from the store.
        Screen.loginUpgrade("13800000003", "123456");
        Activity page = open("6");
        assertEquals(View.VISIBLE, page.findViewById(R.id.standpoint_delete).getVisibility());
        page.findViewById(R.id.standpoint_delete).performClick();
        assertNotNull(Screen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定删除该态度吗？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.cst_dialog_sure).performClick();
        StartProgram.settle();
        assertTrue(page.isFinishing());
        assertTrue(StubServer.start().getStore().where("posts", "id", 6L).isEmpty());

        // Post 7 has another author, so the same logged-in account gets no delete button there.
        assertEquals(View.GONE, open("7").findViewById(R.id.standpoint_delete).getVisibility());
    }

    @Test
    public void collectsItWithTheTopBarsButton() throws Exception {
        // The top bar's right button stores a favour row for user 1 on topic 5 with type 4 and
        // switches the icon to btn_collect_on.
        Screen.loginUpgrade("13800000001", "123456");
        Activity page = open("5");
        page.findViewById(R.id.right).performClick();
        StartProgram.settle();
        // Here tid and type are matched as strings, unlike the numeric ids used in the posts and
        // comments queries.
        assertFalse(StubServer.start().getStore().where("favors", "uid", 1L, "tid", "5", "type", "4").isEmpty());
        assertEquals(R.drawable.btn_collect_on, shadowOf(((StandpointTerminalUpgradeActivity) page).getTopBanner()
                .getRightImage().getDrawable()).getCreatedFromResId());
    }

    @Test
    public void reportsACommentAndSharesTheStandpoint() throws Exception {
        // No login is needed: reporting comment 5 through the row's popup and a confirm dialog
        // stores a report with type 0.
        Activity page = open("3");
        Screen.tap(comments(page), "当然是曼城");
        popup().findViewById(R.id.report).performClick();
        assertNotNull(Screen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定举报该用户言论吗？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.cst_dialog_sure).performClick();
        StartProgram.settle();
        assertFalse(StubServer.start().getStore().where("reports", "type", "0", "target", "5").isEmpty());

        ViewGroup banner = ((StandpointTerminalUpgradeActivity) page).getTopBanner();
        // The share button is picked by its drawable rather than by an id. Every ImageView child
        // created from btn_share is clicked.
        for (int i = 0; i < banner.getChildCount(); i++) {
            View button = banner.getChildAt(i);
            if (button instanceof ImageView && ((ImageView) button).getDrawable() != null
                    && shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId() == R.drawable.btn_share) {
                button.performClick();
            }
        }
        // The share is checked through the log lines under the OnekeyShare tag. They must hold the
        // topic's web link for id 3 and the standpoint's title.
        String shared = ShadowLog.getLogsForTag("OnekeyShare").toString();
        assertTrue(shared, shared.contains("topic.html?topic_id=3") && shared.contains("本赛季谁能拿冠军？来投票"));
    }

    private static Activity open(String id) throws InterruptedException {
        // The page reads the standpoint id from the key-id extra as a string, although the store
        // keys it by number.
        return Screen.launch(StandpointTerminalUpgradeActivity.class, new Intent().putExtra("key-id", id));
    }

    @SuppressWarnings("unchecked")
    private static PullListAdapter<Comment> adapter(Activity page) {
        // The ListView has header views, so its adapter is a HeaderViewListAdapter. Unwrapping it
        // gives the PullListAdapter whose Comment items carry floor and user.
        return (PullListAdapter<Comment>) ((HeaderViewListAdapter) ((ListView) comments(page)).getAdapter())
                .getWrappedAdapter();
    }

    private static View comments(Activity page) {
        return page.findViewById(R.id.app_pull_listview_fragment_listview);
    }

    private static TextView editText(Activity page) {
        // The reply box is looked up inside the bottom layout, so it is the bar's own
        // reply_content that gets filled.
        return (TextView) page.findViewById(R.id.app_pull_listview_fragment_bottom_layout).findViewById(R.id.reply_content);
    }

    private static void type(Activity page, String text) {
        // The text is set directly, with no focus change or key events.
        editText(page).setText(text);
    }

    /** The vote button answers the lifting finger (its touch listener), not a click. */
    private static void touchUp(View view) {
        long now = SystemClock.uptimeMillis();
        // Only ACTION_UP is dispatched, at point (1, 1), with no ACTION_DOWN before it.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Asserting isShowing makes the test fail here if the tap opened no menu, rather than
        // clicking inside an old popup.
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
