/*
 * Follows the writing of a standpoint through WriteStandpointActivity. The screen is opened from
 * the floating write button of a standpoint list. Its club comes from AssociationSelectActivity or
 * from the square that opened it, its vote from VoteCreateActivity and its photos from the
 * device's media store. The post goes to StubServer, whose stored rows are read back. Screens
 * started for a result are driven by hand: pickPhotos goes through the upload dialog to the
 * picker, and returnResult hands a finished screen's result to its caller. Also covered are the
 * screen's own refusals: no login, no text, no club, too many photos, a one-option vote and an
 * unreadable picture.
 */
package com.welnoria.app.standpoint;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.HomeActivity;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.StandPointFragment;
import com.welnoria.app.dynamic.ui.AssociationSelectActivity;
import com.welnoria.app.dynamic.ui.HotestStandpointListUpgradeFragment;
import com.welnoria.app.dynamic.ui.SquareTerminalActivity;
import com.welnoria.app.dynamic.ui.VoteCreateActivity;
import com.welnoria.app.personal.login.LoginActivity;
import com.welnoria.app.start.StartProgram;
import com.welnoria.app.standpoint.focus.AssociationSelectFragment;
import com.learnncode.mediachooser.activity.WelnoriaFolderPreViewPhotoChooseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing a standpoint from the standpoint tab: its club, a vote, photos from the device, and the code's own checks. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1200dp")
public class WriteStandpointActivityTest {

    @Test
    public void aStandpointWithAChosenClubAndAVoteIsStoredAndShowsFirstInTheNewestTab() throws Exception {
        Screen.loginUpgrade("13800000001", "123456");
        // The home is built through a controller so it can be stopped while the write screen is in
        // front, then restarted to reload its lists.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        StartProgram.settle();
        HomeActivity home = controller.get();
        // The write button sits on the hottest-standpoints list; with a login it starts
        // WriteStandpointActivity.
        writeButton(Screen.page(home, HotestStandpointListUpgradeFragment.class)).performClick();
        Activity write = Screen.next(home);
        assertTrue(write instanceof WriteStandpointActivity);
        controller.pause().stop();

        // The club choice lists the tags the user follows.
        write.findViewById(R.id.write_standpoint_add_association_btn).performClick();
        Activity clubs = Screen.next(write);
        assertTrue(clubs instanceof AssociationSelectActivity);
        // The chooser lists the tags the user follows; tapping 英超 finishes it with that choice,
        // and returnResult passes it back.
        Screen.tap(Screen.page((FragmentActivity) clubs, AssociationSelectFragment.class), "英超");
        returnResult(clubs, write);
        // The chosen club's name replaces the text on the club button.
        assertEquals("英超", text(write, R.id.write_standpoint_add_association_btn));

        write.findViewById(R.id.write_standpoint_add_vote_btn).performClick();
        Activity vote = Screen.next(write);
        assertTrue(vote instanceof VoteCreateActivity);
        ListView items = (ListView) vote.findViewById(R.id.lv_vote_content);
        ((TextView) items.getChildAt(0).findViewById(R.id.et_vote_item_content)).setText("主队赢");
        ((TextView) items.getChildAt(1).findViewById(R.id.et_vote_item_content)).setText("客队赢");
        vote.findViewById(R.id.vote_create_finish).performClick();
        returnResult(vote, write);
        // The count label next to the vote button shows the number of options, here 2.
        assertEquals("2", text(write, R.id.write_standpoint_add_vote_count));

        Screen.type(write, R.id.write_standpoint_content_edit, "周末英超谁能赢？");
        write.findViewById(R.id.right).performClick();
        StartProgram.settle();
        assertTrue(write.isFinishing());
        // StubServer.start() returns the running server, so the store holds the post just written;
        // it is the last of uid 1's posts.
        java.util.List<?> mine = StubServer.start().getStore().where("posts", "uid", 1L);
        String stored = mine.get(mine.size() - 1).toString();
        // The stored JSON must carry the text, a tags array holding only 英超, and both vote
        // options.
        assertTrue(stored, stored.contains("周末英超谁能赢？") && stored.contains("\"tags\":[\"英超\"]")
                && stored.contains("主队赢") && stored.contains("客队赢"));

        // Restarting and resuming the home makes it load again; the new post must be the first row
        // of the 最新 tab.
        controller.restart().resume();
        StartProgram.settle();
        Screen.tap(Screen.page(home, StandPointFragment.class), "最新");
        View newest = Screen.page(home, StandpointListUpgradeFragment.class);
        ListView list = (ListView) newest.findViewById(R.id.app_pull_listview_fragment_listview);
        // getHeaderViewsCount skips the pull list's header rows, so the index points at the first
        // post.
        assertNotNull(Screen.find(list.getChildAt(list.getHeaderViewsCount()), "周末英超谁能赢？"));
    }

    @Test
    public void writingAsksToLogInThenForTextAndAClub() throws Exception {
        HomeActivity home = Screen.launch(HomeActivity.class);
        writeButton(Screen.page(home, HotestStandpointListUpgradeFragment.class)).performClick();
        // As a guest, the write button starts LoginActivity instead of the write screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        Screen.loginUpgrade("13800000001", "123456");
        // A launch with an empty "key-string" presets no club, so the club check can fail.
        Activity write = Screen.launch(WriteStandpointActivity.class,
                new Intent().putExtra("key-string", "").putExtra("key-int", 2));
        // The post count before any send, to prove that neither refusal reaches the server.
        int posts = StubServer.start().getStore().table("posts").size();
        write.findViewById(R.id.right).performClick();
        // The empty-text check comes before the club check.
        assertEquals("还没填写内容喔", Screen.toast());
        Screen.type(write, R.id.write_standpoint_content_edit, "没有圈子");
        write.findViewById(R.id.right).performClick();
        assertEquals("还没有选择圈子喔", Screen.toast());
        StartProgram.settle();
        // After settle the post count is unchanged, so nothing was sent.
        assertEquals(posts, StubServer.start().getStore().table("posts").size());
    }

    @Test
    public void aSquaresStandpointWithTheDevicesPicturesUpToFourInAll() throws Exception {
        Screen.loginUpgrade("13800000001", "123456");
        HomeActivity home = Screen.launch(HomeActivity.class);
        // The square is opened from the 广场 tab; the write button on the square's own list passes
        // the square's name on as the club.
        Screen.tap(Screen.page(home, StandPointFragment.class), "广场");
        Screen.tap(Screen.page(home, SquareGroupUpgradeFragment.class), "英超广场");
        SquareTerminalActivity square = (SquareTerminalActivity) Screen.next(home);
        writeButton(Screen.page(square, StandpointListUpgradeFragment.class)).performClick();
        Activity write = Screen.next(square);
        assertEquals("英超广场", text(write, R.id.write_standpoint_add_association_btn));

        Activity picker = pickPhotos(write);
        assertTrue(picker instanceof WelnoriaFolderPreViewPhotoChooseActivity);
        Screen.tap(picker.getWindow().getDecorView(), "pitch.png");
        Screen.tap(picker.getWindow().getDecorView(), "scarf.png");
        // The done button reads chosen/limit, here 2 of a 4-picture limit.
        Screen.tap(picker.getWindow().getDecorView(), "完成(2/4)");
        assertTrue(picker.isFinishing());
        assertEquals("2", text(write, R.id.write_standpoint_add_photo_count));

        // A third picture on the device; two are chosen, so the picker leaves room for two more.
        File goal = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "goal.jpg");
        // A real 40x30 JPEG is written so the picker has a picture it can decode.
        try (FileOutputStream out = new FileOutputStream(goal)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, goal.getPath());
        // Registering the path in MediaStore makes the picker list the new file.
        write.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // This time the limit is 4 minus the 2 already chosen, which is 2, so the third tap is
        // refused with a toast.
        picker = pickPhotos(write);
        Screen.tap(picker.getWindow().getDecorView(), "goal.jpg");
        Screen.tap(picker.getWindow().getDecorView(), "pitch.png");
        Screen.tap(picker.getWindow().getDecorView(), "scarf.png");
        assertEquals("最多只能选择2张图片", Screen.toast());
        Screen.tap(picker.getWindow().getDecorView(), "完成(2/2)");
        // Two earlier and two new pictures give a count of 4 and four thumbnails in the photos
        // layout.
        assertEquals("4", text(write, R.id.write_standpoint_add_photo_count));
        assertEquals(4, ((ViewGroup) write.findViewById(R.id.write_standpoint_photos_layout)).getChildCount());
        // With four chosen, tapping add again is refused with a toast.
        write.findViewById(R.id.write_standpoint_add_photo_btn).performClick();
        assertEquals("最多只能选择四张图片", Screen.toast());

        Screen.type(write, R.id.write_standpoint_content_edit, "新球衣");
        write.findViewById(R.id.right).performClick();
        StartProgram.settle();
        java.util.List<?> mine = StubServer.start().getStore().where("posts", "uid", 1L);
        String stored = mine.get(mine.size() - 1).toString();
        // The stored post carries the square's name as its only tag and the picked files, both new
        // and earlier.
        assertTrue(stored, stored.contains("新球衣") && stored.contains("\"tags\":[\"英超广场\"]")
                && stored.contains("goal.jpg") && stored.contains("scarf.png"));
        // Back on the square, whose write button opened the page.
        assertEquals(SquareTerminalActivity.class.getName(), shadowOf(write).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGifWhoseFrameCantBeReadFailsItsUploadAndThePageStays() throws Exception {
        Screen.loginUpgrade("13800000001", "123456");
        Activity write = Screen.launch(WriteStandpointActivity.class,
                new Intent().putExtra("key-string", "英超").putExtra("key-int", 2));
        // A .gif file whose bytes are plain text, so it holds no picture.
        File gif = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "broken.gif");
        try (FileOutputStream out = new FileOutputStream(gif)) {
            out.write("not a picture".getBytes("US-ASCII"));
        }
        // As on a device, a file that holds no picture decodes to none.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // The file is registered in MediaStore so the picker lists it.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, gif.getPath());
        write.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Activity picker = pickPhotos(write);
        Screen.tap(picker.getWindow().getDecorView(), "broken.gif");
        // One picture is chosen out of a limit of 4.
        Screen.tap(picker.getWindow().getDecorView(), "完成(1/4)");
        Screen.type(write, R.id.write_standpoint_content_edit, "动图");
        write.findViewById(R.id.right).performClick();
        StartProgram.settle();
        // The failed upload shows a toast and leaves the write page open, so nothing was posted.
        assertEquals("图片上传失败", Screen.toast());
        assertFalse(write.isFinishing());
    }

    @Test
    public void aVoteWithOneOptionAsksForASecondAndStaysOpen() throws Exception {
        Screen.loginUpgrade("13800000001", "123456");
        Activity write = Screen.launch(WriteStandpointActivity.class,
                new Intent().putExtra("key-string", "").putExtra("key-int", 2));
        write.findViewById(R.id.write_standpoint_add_vote_btn).performClick();
        Activity vote = Screen.next(write);
        ListView items = (ListView) vote.findViewById(R.id.lv_vote_content);
        ((TextView) items.getChildAt(0).findViewById(R.id.et_vote_item_content)).setText("主队赢");
        // Finishing with only one option filled is refused with a toast.
        vote.findViewById(R.id.vote_create_finish).performClick();
        assertEquals("最少保留2个投票项", Screen.toast());
        StartProgram.settle();
        // A finger on the add row beside its + icon: the list takes that touch itself.
        StartProgram.finger((View) vote.findViewById(R.id.vote_item_add).getParent(), 0.1f, 0.5f, 0.1f, 0.5f, 1);
        StartProgram.settle();
        // Neither the refused finish nor the touch on the add row closes the vote screen.
        assertFalse(vote.isFinishing());
    }

    /**
     * Opens the photo dialog from the add button, picks its album choice, and returns the picker
     * activity that write started.
     */
    private static Activity pickPhotos(Activity write) throws Exception {
        write.findViewById(R.id.write_standpoint_add_photo_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_photo_pick_photo).performClick();
        return Screen.next(write);
    }

    /** The floating write button a standpoint list adds over itself. */
    private static View writeButton(View list) {
        // Only the list's direct children are searched; the button is recognised by the drawable
        // resource its image was created from, and the method throws if no child matches.
        ViewGroup root = (ViewGroup) list;
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ImageView && shadowOf(((ImageView) child).getDrawable()).getCreatedFromResId() == R.drawable.write_post_bg) {
                return child;
            }
        }
        throw new AssertionError("no write button");
    }

    /** A finished screen hands its result to the one that started it, as Android does. */
    private static void returnResult(Activity finished, Activity caller) throws InterruptedException {
        // The screen must already have finished. receiveResult finds the request by the finished
        // screen's starting intent, so the caller must be the screen that started it; settle then
        // lets the caller redraw.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        StartProgram.settle();
    }

    /**
     * Reads a TextView's text by id; the cast throws if the view is of another kind.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
