package com.welnoria.app.activity.post;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.main.Constant;
import com.welnoria.app.start.StartProgram;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A post page's reply bar: a comment with a photo from the device's album. */
@RunWith(AppTestRunner.class)
public class PostEditLayoutTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void aCommentWithAPhotoUploadsItThroughQiniuAndStoresItsUrl() throws Exception {
        Screen.login("13800000001", "123456");
        ActivityController<PostTerminalActivity> post = Robolectric.buildActivity(PostTerminalActivity.class,
                new Intent().putExtra("key_string", "2")).setup();
        StartProgram.settle();
        post.get().findViewById(R.id.add_image).performClick();
        ActivityController<? extends Activity> album = StartProgram.launchNext(post.get());
        post.pause().stop();
        ((GridView) album.get().findViewById(R.id.fragment_album_gridView)).getChildAt(0).performClick();
        album.get().findViewById(R.id.completed).performClick();
        StartProgram.back(album, post);

        Screen.type(post.get(), R.id.reply_content, "看台上的围巾");
        post.get().findViewById(R.id.send).performClick();
        StartProgram.settle();

        // The server's store holds its own Gson's objects: read the row as JSON text.
        List<?> comments = StubServer.start().getStore().where("comments", "tid", 2L);
        JsonObject comment = JsonParser.parseString(comments.get(comments.size() - 1).toString()).getAsJsonObject();
        String url = comment.getAsJsonArray("content").get(1).getAsJsonObject().get("url").getAsString();
        assertTrue(url, url.matches(Constant.qiniuDomain + "/\\d+/.*/scarf\\.png\\?w=120&h=160"));
        // The uploaded JPEG is there under its key (any other image path gets the PNG placeholder).
        try (InputStream in = new URL(url).openStream()) {
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }
}
