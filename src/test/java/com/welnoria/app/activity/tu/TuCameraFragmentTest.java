/*
 * Checks that the write button's poster entry opens the album in poster mode. It then checks that
 * the crop and camera jumps start no new activity and leave a refusal in the log instead.
 */
package com.welnoria.app.activity.tu;

import android.app.Activity;
import android.graphics.Bitmap;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.activity.album.AlbumActivity;
import com.welnoria.app.activity.home.MainActivity;
import com.welnoria.app.activity.publish.PublishFragmentTest;
import com.welnoria.app.start.StartProgram;
import com.welnoria.app.util.JumpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The poster's camera and crop screens sit behind TuSDK's licence check, which refuses here. */
@RunWith(AppTestRunner.class)
public class TuCameraFragmentTest {

    @Test
    public void theCameraAndCropScreensStayClosedBehindTheLicenceCheck() throws Exception {
        Screen.login("13800000001", "123456");
        MainActivity main = Screen.launch(MainActivity.class);
        Activity album = PublishFragmentTest.fromWriteButton(main, R.id.dialog_publish_poster_iv);
        assertTrue(album instanceof AlbumActivity);
        // The poster entry passes 2 in key_int. The default here is 0, so a missing extra fails
        // this check.
        assertEquals(2, album.getIntent().getIntExtra("key_int", 0));

        // What the album does with the poster's picture, and the camera's way in.
        JumpUtil.toImageCutFragment(album, 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // Both jumps are called directly on the album activity. Neither needs a real picture flow.
        JumpUtil.toTuSdkCarmera(album);
        StartProgram.settle();
        // Nothing was queued by either jump, even after settling.
        assertNull(shadowOf(album).getNextStartedActivity());
        // The refusal is visible only in the log under the TuSdk tag, so the test reads the shadow
        // log and not the screen.
        assertTrue(ShadowLog.getLogsForTag("TuSdk").toString().contains("refused to open CutImageFragment"));
    }
}
