/*
 * Checks the profile editor's avatar upload from the device album, for both a good upload and a
 * refused one. Native graphics mode gives real bitmap pixels, and the uploaded picture is later
 * checked with a width and height. Both tests go through pickAvatar, which opens the editor and
 * picks the first album item.
 */
package com.welnoria.app.activity.user;

import android.app.Dialog;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.Uploads;
import com.welnoria.app.main.Constant;
import com.welnoria.app.start.StartProgram;
import com.welnoria.app.util.AccountHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The profile editor's avatar: a picture from the device's album, uploaded through Qiniu. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoUpdateAvatarTest {

    /**
     * The editor is built through Robolectric's ActivityController and not Screen.launch, because
     * pickFromAlbum takes the controller.
     */
    private static ActivityController<UserInfoUpdateActivity> pickAvatar() throws Exception {
        ActivityController<UserInfoUpdateActivity> edit = Robolectric.buildActivity(UserInfoUpdateActivity.class).setup();
        StartProgram.settle();
        edit.get().findViewById(R.id.iv_user_update_avatar).performClick();
        // Index 0 picks the first picture the album offers.
        Screen.pickFromAlbum(edit, 0);
        return edit;
    }

    @Test
    public void aNewAvatarIsUploadedAndSavedOnTheServerAndInTheAccount() throws Exception {
        Screen.login("13800000002", "123456");
        ActivityController<UserInfoUpdateActivity> edit = pickAvatar();
        // The upload finishes, and its toast appears, before the profile is saved.
        assertEquals("上传成功！", Screen.toast());
        // The banner's right text saves the profile with the uploaded head.
        edit.get().getTopBanner().getTvRightFirst().performClick();
        StartProgram.settle();

        // The server's users row with id 2 is read back, and its head column holds what the upload
        // stored.
        String head = Uploads.rows("users", "id", 2L).get(0).get("head").getAsString();
        Uploads.assertUploaded(head, "scarf.png", 120, 160);
        // The account the user centre binds whenever it comes back.
        assertEquals(head, AccountHelper.getUserInfo(edit.get()).getHead());
        // A successful save closes the editor.
        assertTrue(edit.get().isFinishing());
    }

    @Test
    public void anUploadTheServerRefusesEndsInTheFailureMessage() throws Exception {
        Screen.login("13800000002", "123456");
        // The first colon-delimited middle part of the static upload token is replaced, so the
        // server refuses the upload.
        Constant.qiniuToken = Constant.qiniuToken.replaceFirst(":[^:]*:", ":forged:");
        pickAvatar();
        assertEquals("上传失败！请重试~", Screen.toast());
        Dialog wait = ShadowDialog.getLatestDialog();
        // The waiting dialog is closed after the failure, not left on screen.
        assertFalse(wait.isShowing());
    }
}
