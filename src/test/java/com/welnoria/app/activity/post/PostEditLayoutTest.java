/*
 * Drives a post page's reply bar end to end against the shared stub server. It logs in, opens post
 * 2 and attaches the first album photo. It then types a comment and sends it, reads the newest
 * stored comment row for that post, and passes its photo url, with the expected file name and
 * size, to Uploads.assertUploaded. The added row is removed at the end.
 */
package com.welnoria.app.activity.post;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.Uploads;
import com.welnoria.app.start.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import stubserver.StubServer;

/** A post page's reply bar: a comment with a photo from the device's album. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostEditLayoutTest {

    @Test
    public void aCommentWithAPhotoUploadsItThroughQiniuAndStoresItsUrl() throws Exception {
        Screen.login("13800000001", "123456");
        ActivityController<PostTerminalActivity> post = Robolectric.buildActivity(PostTerminalActivity.class,
                new Intent().putExtra("key_string", "2")).setup();
        StartProgram.settle();
        View addImage = post.get().findViewById(R.id.add_image);
        View bar = addImage;
        // The send button and edit text belong to the bar rather than to the add-image button. The
        // loop climbs parent by parent from that button until it reaches the enclosing
        // PostEditLayout.
        while (!(bar instanceof PostEditLayout)) {
            bar = (View) bar.getParent();
        }
        addImage.performClick();
        Screen.pickFromAlbum(post, 0);

        ((PostEditLayout) bar).getEditText().setText("看台上的围巾");
        bar.findViewById(R.id.send).performClick();
        StartProgram.settle();

        List<JsonObject> comments = Uploads.rows("comments", "tid", 2L);
        // The last row stored for post 2 is taken as the comment this test just sent.
        JsonObject comment = comments.get(comments.size() - 1);
        // The photo is expected as the second content element, at index 1.
        String url = comment.getAsJsonArray("content").get(1).getAsJsonObject().get("url").getAsString();
        Uploads.assertUploaded(url, "scarf.png", 120, 160);
        // The server is shared by the other tests, whose pages count its seeded comments.
        StubServer.start().getStore().delete("comments", "id", comment.get("id").getAsLong());
    }
}
