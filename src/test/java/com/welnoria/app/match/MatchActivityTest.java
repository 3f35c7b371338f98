/*
 * Drives MatchActivity for match 4 against the stub server. match opens the page from the home's
 * 赛事 tab, reopen launches it by key-id alone, and tab switches the detail indicator and returns
 * that tab's fragment view. Tests check the header's score, status and side counts, the four tabs'
 * content, and what following, supporting, commenting, shaking and emoji sending store. Stored
 * state is read back through stored, takeLastComment and freshly reopened pages. login signs in as
 * user 1 and asserts isLogin, send fills and sends the live tab's comment bar, and menu returns
 * the popup a tapped comment opens.
 */
package com.welnoria.app.match;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welnoria.app.AppTestRunner;
import com.welnoria.app.HomeActivity;
import com.welnoria.app.MatchFragment;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.Uploads;
import com.welnoria.app.match.upgrade.MatchLiveUpgradeFragment;
import com.welnoria.app.match.upgrade.ShakeView;
import com.welnoria.app.match.upgrade.SupportView;
import com.welnoria.app.start.StartProgram;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.widget.CstDialog;
import com.welnoria.app.widget.ImageViewPagerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import stubserver.StubServer;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A match's page (version B), opened from the home's 赛事 tab: its header and its four tabs. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MatchActivityTest {

    /** 利物浦 3:3 曼联 (match 4), tapped in the home's 赛事 tab. */
    static MatchActivity match() throws Exception {
        HomeActivity home = Screen.launch(HomeActivity.class);
        home.findViewById(R.id.home_tab_match).performClick();
        // Waiting after the tab click lets the match list load before the 利物浦 row is tapped.
        StartProgram.settle();
        Screen.tap(Screen.page(home, MatchFragment.class), "利物浦");
        return (MatchActivity) Screen.next(home);
    }

    static View tab(MatchActivity match, String title, Class<? extends Fragment> page)
            throws InterruptedException {
        Screen.tap(match.findViewById(R.id.match_detail_fragment_indicator), title);
        return Screen.page(match, page);
    }

    /** The match page as the app's other screens open it (JumpUtils.toMacthActivity: its id). */
    static MatchActivity reopen() throws Exception {
        Intent intent = new Intent();
        // Only the match id is passed, as the string 4 under key-id.
        intent.putExtra("key-id", "4");
        return Screen.launch(MatchActivity.class, intent);
    }

    static String text(MatchActivity match, int id) {
        return ((TextView) match.findViewById(id)).getText().toString();
    }

    /** The text of the view with that id in the row that shows text. */
    static String rowText(View root, String text, int id) {
        // The row is found by text it shows, so a value is read beside a known label or name.
        return ((TextView) Screen.inRow(root, text, id)).getText().toString();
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

        // The live tab is the first page shown, so its fragment is read without tapping the
        // indicator.
        View live = Screen.page(match, MatchLiveUpgradeFragment.class);
        assertNotNull(Screen.find(live, "主播：全场结束，3:3握手言和"));
        assertNotNull(Screen.find(live, "利物浦球迷发起了一次伟大的人浪"));
        assertNotNull(Screen.find(live, "赛后复盘：大家怎么看？"));
    }

    @Test
    public void theStatisticsTabListsTheDataAndTheEventsWithTheirLegend() throws Exception {
        // The 统计 tab holds both the figures and the events list, which runs from a 始 row to a 终
        // row.
        View events = tab(match(), "统计", MatchEventFragment.class);
        assertNotNull(Screen.find(events, "58%"));
        assertNotNull(Screen.find(events, "麦卡利斯特"));
        assertNotNull(Screen.find(events, "终"));

        // The legend icon sits in the 始 row and opens MatchIconListDialog, whose close button must
        // dismiss it.
        View legend = Screen.inRow(events, "始", R.id.match_event_icons);
        legend.performClick();
        Dialog icons = ShadowDialog.getLatestDialog();
        assertTrue(icons instanceof MatchIconListDialog);
        assertNotNull(Screen.find(icons.getWindow().getDecorView(), "两黄变红"));
        icons.findViewById(R.id.match_icon_list_dialog_close).performClick();
        assertFalse(icons.isShowing());
    }

    @Test
    public void theChosenTabStaysChosenWhenTheScreenComesBack() throws Exception {
        // A controller builds the activity so it can be paused, stopped, restarted and resumed in
        // place.
        ActivityController<MatchActivity> controller = Robolectric.buildActivity(MatchActivity.class,
                new Intent().putExtra("key-id", "4")).setup();
        StartProgram.settle();
        MatchActivity match = controller.get();
        tab(match, "统计", MatchEventFragment.class);
        controller.pause().stop();
        controller.restart().resume();
        StartProgram.settle();
        // After coming back, the pager must still be on item 1, the 统计 tab, with its events
        // loaded.
        assertEquals(1, ((ViewPager) match.findViewById(R.id.match_detail_fragment_viewpager)).getCurrentItem());
        assertNotNull(Screen.find(Screen.page(match, MatchEventFragment.class), "麦卡利斯特"));
    }

    @Test
    public void theLineupTabShowsBothSidesFormationsStartersAndSubstitutes() throws Exception {
        View lineups = tab(match(), "阵容", MatchLineupFragment.class);
        // The formations sit in the 首发阵容 header row, home on the left and away on the right.
        assertEquals("4-3-3", rowText(lineups, "首发阵容", R.id.match_lineup_home_tv));
        assertEquals("4-5-1", rowText(lineups, "首发阵容", R.id.match_lineup_away_tv));
        // The away name is read from a home starter's row, so each row pairs one player from each
        // side.
        assertEquals("奥纳纳", rowText(lineups, "阿利松", R.id.match_lineup_away_name_tv));
        assertNotNull(Screen.find(lineups, "替补阵容"));
        assertNotNull(Screen.find(lineups, "埃里克森"));
    }

    @Test
    public void theEssenceTabListsThePostsAboutTheMatch() throws Exception {
        View posts = tab(match(), "精华", MatchTerminalStandpointFragment.class);
        assertNotNull(Screen.find(posts, "首发猜想：大家怎么看？"));
        // Only posts about this match are listed; a post about another match must be absent.
        assertNull(Screen.find(posts, "哈兰德又进球了"));
    }

    /** Logs version B in as a seeded fan (红魔老张, user 1) through the app's own account code. */
    static void login() throws InterruptedException {
        AccountHelper.login(RuntimeEnvironment.getApplication(), AccountHelper.AccountType.PHONE, null,
                "13800000001", "123456");
        StartProgram.settle();
        // Asserting isLogin stops the test here if the login failed, rather than at a later server
        // check.
        assertTrue(AccountHelper.isLogin());
    }

    static boolean stored(String table, Object... fieldValues) {
        // True when at least one row of the table matches every field and value pair given.
        return !StubServer.start().getStore().where(table, fieldValues).isEmpty();
    }

    static int picture(MatchActivity match, int id) {
        // Gives the drawable resource the button's image was created from, so icon state can be
        // compared with R.drawable values.
        return shadowOf(((ImageButton) match.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Types into the live tab's comment bar and sends, as its 发送 button does. */
    static void send(View live, String text) throws InterruptedException {
        EditText edit = (EditText) live.findViewById(R.id.reply_content);
        // The field takes focus before the text is set and 发送 is clicked.
        edit.requestFocus();
        edit.setText(text);
        live.findViewById(R.id.send).performClick();
        StartProgram.settle();
    }

    @Test
    public void followingTheMatchIsStoredAndShownWhenItOpensAgain() throws Exception {
        MatchActivity match = match();
        // The page opened as a guest and login comes afterwards, so the favour click is made by an
        // already open page.
        login();
        assertEquals(R.drawable.btn_collect, picture(match, R.id.match_ib_favor));
        match.findViewById(R.id.match_ib_favor).performClick();
        StartProgram.settle();
        assertEquals(R.drawable.btn_collect_on, picture(match, R.id.match_ib_favor));
        // Following stores a favour row of type 2 for user 1 and match 4, and the icon switches to
        // btn_collect_on.
        assertTrue(stored("favors", "uid", 1, "tid", 4, "type", 2));

        assertEquals(R.drawable.btn_collect_on, picture(reopen(), R.id.match_ib_favor));
    }

    @Test
    public void supportingASideIsCountedOnceAndShownWhenTheMatchOpensAgain() throws Exception {
        // No login is used here. Supporting the away side raises 9 to 10 and shows the away crown.
        MatchActivity match = match();
        match.findViewById(R.id.match_ib_away_support).performClick();
        StartProgram.settle();
        assertEquals("10", text(match, R.id.match_tv_away_support_count));
        assertEquals(View.VISIBLE, match.findViewById(R.id.match_iv_away_crown).getVisibility());

        match = reopen();
        assertEquals("10", text(match, R.id.match_tv_away_support_count));
        // Reopened, the away button shows support_right_on. A home support is then refused with
        // 支持球队失败, and home stays at 11.
        assertEquals(R.drawable.support_right_on, picture(match, R.id.match_ib_away_support));
        match.findViewById(R.id.match_ib_home_support).performClick();
        StartProgram.settle();
        assertEquals("支持球队失败", Screen.toast());
        assertEquals("11", text(match, R.id.match_tv_home_support_count));
    }

    @Test
    public void aLoggedInFanSendsALiveCommentThatTheListShowsFromTheServer() throws Exception {
        View live = Screen.page(match(), MatchLiveUpgradeFragment.class);
        // A guest's send fails with the 发送失败 toast, and the same bar succeeds once logged in.
        send(live, "还没登录也想说两句");
        assertEquals("发送失败", Screen.toast());

        login();
        send(live, "这场平局太精彩了");
        assertEquals("发送成功", Screen.toast());
        assertNotNull(Screen.find(live, "这场平局太精彩了"));
        // The new comment is numbered 4楼, the floor after the seeded 3楼.
        assertEquals("4楼", rowText(live, "这场平局太精彩了", R.id.comment_left_floor));
    }

    /** The menu a tap on a live comment opens. */
    static View menu(View live, String comment) throws InterruptedException {
        Screen.tap(live, comment);
        // Asserting isShowing fails the test here if the tap opened no menu, rather than reading
        // an old popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    @Test
    public void aLiveCommentsMenuRepliesReportsAndKeepsTheAnchorsComments() throws Exception {
        View live = Screen.page(match(), MatchLiveUpgradeFragment.class);
        login();

        // Reporting comment 402 goes through the menu and a CstDialog confirmation, and stores a
        // report of type 0 with that target.
        Screen.tap(menu(live, "曼联扳平三次，这场不亏"), "举报");
        ((CstDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.cst_dialog_sure).performClick();
        StartProgram.settle();
        assertTrue(stored("reports", "type", "0", "target", "402"));

        Screen.tap(menu(live, "主播：全场结束"), "回复");
        // Replying to the anchor's 3楼 comment sets the hint, and the sent reply's row quotes that
        // floor and name.
        assertEquals("回复3楼边路快马:",
                ((EditText) live.findViewById(R.id.reply_content)).getHint().toString());
        send(live, "确实不亏");
        assertEquals("3楼  边路快马", rowText(live, "确实不亏", R.id.reply_name));

        // 只看主播 keeps only the anchor's comments, so both fans' comments disappear, including the
        // reply just sent.
        Screen.tap(menu(live, "曼联扳平三次，这场不亏"), "只看主播");
        assertNotNull(Screen.find(live, "主播：全场结束，3:3握手言和"));
        assertNull(Screen.find(live, "确实不亏"));
        assertNull(Screen.find(live, "曼联扳平三次，这场不亏"));
    }

    @Test
    public void shakingForTheChosenSideCountsOnTheServerAndCompletesAWave() throws Exception {
        // the device this runs on: an accelerometer, and sounds (shake.wav, wave.wav) that play
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // The accelerometer is added to the shadow SensorManager before the match opens, so it
        // exists when the shake view looks for sensors.
        SensorManager sensors =
                (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        MatchActivity match = match();
        View live = Screen.page(match, MatchLiveUpgradeFragment.class);

        // no side chosen yet: the shake button asks for one first
        live.findViewById(R.id.shake).performClick();
        // Choosing the away side in SupportView closes it, raises the away count from 9 to 10 and
        // opens ShakeView with its first head shown.
        Dialog support = ShadowDialog.getLatestDialog();
        assertTrue(support instanceof SupportView);
        support.findViewById(R.id.ib_away).performClick();
        StartProgram.settle();
        assertFalse(support.isShowing());
        assertEquals("10", text(match, R.id.match_tv_away_support_count));
        Dialog shake = ShadowDialog.getLatestDialog();
        assertTrue(shake instanceof ShakeView);
        assertEquals(View.VISIBLE, shake.findViewById(R.id.civ_head_1).getVisibility());

        // the view's opening sent 曼联's fans' ninth shake; a shake of the phone sends the tenth, a wave
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] { 20f, 0f, 9.8f }).setTimestamp(1).build());
        StartProgram.settle();
        // The wave row is stored with mid 4, tid 1 and the device id prefixed with d. The away
        // count reaches 11 and the shake view closes.
        assertTrue(stored("waves", "mid", 4, "tid", "1", "who", "d" + DevUtil.getDeviceId(match)));
        assertEquals("11", text(match, R.id.match_tv_away_support_count));
        assertFalse(shake.isShowing());

        // A freshly opened page's live list shows the wave notice for 曼联's fans.
        View again = Screen.page(reopen(), MatchLiveUpgradeFragment.class);
        assertNotNull(Screen.find(again, "曼联球迷发起了一次伟大的人浪"));
    }

    @Test
    public void anEmojiChosenInTheCommentBarIsSentAsTheCommentsPictureThatOpensInTheViewer() throws Exception {
        View live = Screen.page(match(), MatchLiveUpgradeFragment.class);
        login();
        live.findViewById(R.id.add_emoji).performClick();
        StartProgram.settle();
        assertEquals(View.VISIBLE, live.findViewById(R.id.emoji_layout).getVisibility());
        // The first grid item is the emoji chosen, and choosing it shows a preview image view in
        // the comment bar.
        live.findViewById(R.id.img_grid_item).performClick();
        StartProgram.settle();
        assertNotNull(live.findViewById(R.id.standpoint_terminal_imageview));

        live.findViewById(R.id.send).performClick();
        StartProgram.settle();
        assertEquals("发送成功", Screen.toast());
        // Sending removes the preview from the bar and stores the emoji's file in comment floor 4
        // of match 4.
        assertNull(live.findViewById(R.id.standpoint_terminal_imageview));
        assertTrue(StubServer.start().getStore().where("comments", "mid", 4L, "floor", 4L).toString()
                .contains("emoji_goal.png"));

        // the comment's picture, tapped in the list, opens in the photo viewer
        ((ViewGroup) Screen.inRow(live, "4楼", R.id.comment_content)).getChildAt(0).performClick();
        // The first child of the comment's content is its picture, and clicking it must open
        // ImageViewPagerDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImageViewPagerDialog);
    }

    @Test
    public void anEmojiTakesThePlaceOfAChosenPhotoAndACancelledOneIsNotSent() throws Exception {
        MatchActivity match = match();
        View live = Screen.page(match, MatchLiveUpgradeFragment.class);
        login();
        // a photo from the album, then an emoji: the emoji is what the comment carries
        live.findViewById(R.id.add_iamge).performClick();
        // The album picker is a separate activity, reached through the upload dialog. Picking
        // scarf.png and pressing 完成(1/1) returns one photo to the bar.
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_photo_pick_photo).performClick();
        View picker = Screen.next(match).getWindow().getDecorView();
        Screen.tap(picker, "scarf.png");
        Screen.tap(picker, "完成(1/1)");
        chooseEmoji(live);
        live.findViewById(R.id.send).performClick();
        StartProgram.settle();
        // An emoji chosen after the photo takes its place, so the stored comment names
        // emoji_goal.png.
        assertTrue(takeLastComment().contains("emoji_goal.png"));

        // an emoji taken back by its X is not sent with the text
        chooseEmoji(live);
        // The X beside the preview drops the emoji, so the send below carries only the typed text.
        live.findViewById(R.id.standpoint_terminal_cancel_ib).performClick();
        ((EditText) live.findViewById(R.id.reply_content)).setText("好球");
        live.findViewById(R.id.send).performClick();
        StartProgram.settle();
        String sent = takeLastComment();
        assertTrue(sent.contains("好球"));
        assertFalse(sent.contains("emoji_goal.png"));
    }

    private static void chooseEmoji(View live) throws InterruptedException {
        // The add button is clicked only when the panel is hidden, so the helper works whether or
        // not an earlier call left the panel open.
        if (live.findViewById(R.id.emoji_layout).getVisibility() != View.VISIBLE) {
            live.findViewById(R.id.add_emoji).performClick();
            StartProgram.settle();
        }
        // findViewById returns the first grid item, which is the panel's first emoji.
        live.findViewById(R.id.img_grid_item).performClick();
        StartProgram.settle();
    }

    /** The match's newest comment on the server, taken away again: the other cases count the seeded ones. */
    private static String takeLastComment() {
        List<JsonObject> comments = Uploads.rows("comments", "mid", 4L);
        JsonObject last = comments.get(comments.size() - 1);
        // The row is removed by its numeric id; comments.get would throw if the match had no
        // stored comments.
        StubServer.start().getStore().delete("comments", "id", last.get("id").getAsLong());
        return last.toString();
    }
}
