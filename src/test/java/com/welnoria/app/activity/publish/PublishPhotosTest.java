/*
 * Publishes a post with two album photos through the home write button. After the write dialog's
 * button is tapped and the looper idled, home is destroyed and the screen it started is launched.
 * Two photos are picked, a club and text are set, and the post is sent. The newest stored post for
 * user 1 then has its two photo urls checked. Its page is opened to count the FlagImageView
 * children, and the row is deleted from the shared server.
 */
package com.welnoria.app.activity.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.Uploads;
import com.welnoria.app.activity.base.BaseFragmentActivity;
import com.welnoria.app.activity.home.MainActivity;
import com.welnoria.app.activity.post.PostTerminalActivity;
import com.welnoria.app.start.StartProgram;
import com.welnoria.app.widget.FlagImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing from the home write button: a post with two photos from the device's album. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishPhotosTest {

    @Test
    public void aPostWithTwoPhotosUploadsThemAndItsPageShowsThem() throws Exception {
        Screen.login("13800000001", "123456");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.rl_write).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_publish_point_iv).performClick();
        // The looper is idled for a fixed second rather than settled, since home is still alive at
        // this point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The home screen's banners page on forever: it goes, so that settle() sees when this screen is done.
        home.pause().stop().destroy();
        ActivityController<? extends Activity> publish = StartProgram.launchNext(home.get());
        BaseFragmentActivity screen = (BaseFragmentActivity) publish.get();
        screen.findViewById(R.id.fragment_publish_pictrue_iv).performClick();
        // Indexes 0 and 1 pick the first two album photos, so the counter then reads 2.
        Screen.pickFromAlbum(publish, 0, 1);
        assertEquals("2", ((TextView) screen.findViewById(R.id.fragment_publish_pictrue_count_tv)).getText().toString());

        screen.findViewById(R.id.fragment_publish_fans_rl).performClick();
        StartProgram.settle();
        Screen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "曼联球迷会");
        Screen.type(screen, R.id.fragment_publish_point_et, "赛前的球场和围巾");
        // The post is sent through the top banner's right text button.
        screen.getTopBanner().getTvRightFirst().performClick();
        StartProgram.settle();
        assertTrue(screen.isFinishing());

        List<JsonObject> posts = Uploads.rows("posts", "uid", 1L);
        // The last of user 1's stored posts is taken as the one just sent.
        JsonObject post = posts.get(posts.size() - 1);
        JsonArray content = post.getAsJsonArray("content");
        // Content elements 1 and 2 hold the photos in pick order; each is checked against its own
        // file name, width and height.
        String first = content.get(1).getAsJsonObject().get("url").getAsString();
        String second = content.get(2).getAsJsonObject().get("url").getAsString();
        Uploads.assertUploaded(first, "scarf.png", 120, 160);
        Uploads.assertUploaded(second, "pitch.png", 160, 120);

        PostTerminalActivity page = Screen.launch(PostTerminalActivity.class,
                new Intent().putExtra("key_string", post.get("id").getAsString()));
        ViewGroup shown = (ViewGroup) page.findViewById(R.id.standpoint_post_content);
        int photos = 0;
        // Only FlagImageView children are counted, so text elements never add to the expected two.
        for (int i = 0; i < shown.getChildCount(); i++) {
            photos += shown.getChildAt(i) instanceof FlagImageView ? 1 : 0;
        }
        assertEquals(2, photos);
        // The server is shared by the other tests, whose lists count its seeded posts.
        StubServer.start().getStore().delete("posts", "id", post.get("id").getAsLong());
    }
}
