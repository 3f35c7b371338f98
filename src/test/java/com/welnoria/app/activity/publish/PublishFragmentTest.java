/*
 * Walks the home screen's write flow against the stub server. It opens the publish screen from the
 * write dialog and picks a club. It then adds a link, an @friend and a topic, the last two through
 * round trips to other screens, and sends the post. The club's list is checked by a direct HTTP
 * request; the home newest list and the post page are checked in the app. A second test checks the
 * refusal toasts when no club is chosen or nothing is written.
 */
package com.welnoria.app.activity.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.activity.home.MainActivity;
import com.welnoria.app.activity.home.RecommendFragment;
import com.welnoria.app.activity.home.RecommendNewestFragment;
import com.welnoria.app.activity.post.PostTerminalActivity;
import com.welnoria.app.activity.post.PostTerminalFragment;
import com.welnoria.app.model.Post;
import com.welnoria.app.start.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing a post from the home screen's write button: club, link, @friend, topic, and sending it. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PublishFragmentTest {

    @Test
    public void aTextPostInAClubWithALinkAFriendAndATopicIsStoredAndShowsFirstInNewest() throws Exception {
        Screen.login("13800000001", "123456");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        StartProgram.settle();
        MainActivity main = home.get();
        PublishActivity publish = (PublishActivity) fromWriteButton(main, R.id.dialog_publish_point_iv);
        // Home is paused and stopped while publishing runs, and only restarted and resumed after
        // the post is sent.
        home.pause().stop();

        chooseClub(publish, "北京国安球迷会");
        publish.findViewById(R.id.fragment_publish_link_iv).performClick();
        Dialog links = ShadowDialog.getLatestDialog();
        ((TextView) links.findViewById(R.id.dialog_wtite_links_link_et)).setText("http://www.fanball.example/away.html");
        links.findViewById(R.id.dialog_wtite_links_enter_tv).performClick();
        // The link counter reads 1 after one link is confirmed in the dialog.
        assertEquals("1", text(publish, R.id.fragment_publish_link_count_tv));

        Screen.type(publish, R.id.fragment_publish_point_et, "周六工体见 ");
        publish.findViewById(R.id.fragment_publish_at_iv).performClick();
        Activity friends = Screen.next(publish);
        ((View) Screen.find(friends.getWindow().getDecorView(), "国安永远争第一").getParent())
                .findViewById(R.id.item_choose_friend_select_iv).performClick();
        friends.findViewById(R.id.iv_right_first).performClick();
        // The finished friend chooser's result is handed to the publish screen before its text is
        // checked.
        returnResult(friends, publish);

        publish.findViewById(R.id.fragment_publish_topic_iv).performClick();
        Activity topics = Screen.next(publish);
        Screen.type(topics, R.id.search_top_banner_search_et, "英");
        StartProgram.settle();
        Screen.tap(topics.findViewById(R.id.fragment_search_topic_search_list), "#英超#");
        returnResult(topics, publish);
        // The text now holds the typed words, then the friend as @name, then the topic between #
        // marks, in the order they were added.
        assertEquals("周六工体见 @国安永远争第一 #英超#", text(publish, R.id.fragment_publish_point_et));

        publish.findViewById(R.id.tv_right_first).performClick();
        StartProgram.settle();
        // A successful send finishes the publish screen.
        assertTrue(publish.isFinishing());

        // The club's own list, as its page loads it, starts with the new post.
        JsonObject club = get("http://api.sportsapp.example/bbs/api/club/listTopicByClub?id=4");
        // The first topic in the fetched club list is taken as the new post.
        JsonObject stored = club.getAsJsonObject("data").getAsJsonArray("topics").get(0).getAsJsonObject();
        assertTrue(stored.get("content").toString().contains("周六工体见 @国安永远争第一 #英超#"));

        home.restart().resume();
        StartProgram.settle();
        Screen.tap(Screen.page(main, RecommendFragment.class), "最新");
        RecommendNewestFragment newest = Screen.fragment(main, RecommendNewestFragment.class);
        Post first = newest.getAdapter().getItem(0);
        // The post first in the newest tab has the same id as the stored row.
        assertEquals(stored.get("id").getAsInt(), first.getId());

        // Tapping its text opens the post page, whose content must show both the composed text and
        // the link.
        Screen.tap(newest.getView(), "周六工体见");
        Activity page = Screen.next(main);
        assertTrue(page instanceof PostTerminalActivity);
        View content = Screen.page((PostTerminalActivity) page, PostTerminalFragment.class);
        assertNotNull(Screen.find(content, "周六工体见 @国安永远争第一 #英超#"));
        assertNotNull(Screen.find(content, "http://www.fanball.example/away.html"));
    }

    @Test
    public void sendingWithNoClubOrNothingWrittenShowsTheCodesOwnMessage() throws Exception {
        Screen.login("13800000001", "123456");
        // Launched directly with a "key_int" extra of 1 rather than through the home dialog.
        PublishActivity publish = Screen.launch(PublishActivity.class, new Intent().putExtra("key_int", 1));
        // The post count before sending must be unchanged at the end, so neither refusal stored a
        // post.
        int posts = StubServer.start().getStore().table("posts").size();

        publish.findViewById(R.id.tv_right_first).performClick();
        // With no club chosen, the send is refused with a toast.
        assertEquals("请选择球迷会！", Screen.toast());
        chooseClub(publish, "曼联球迷会");
        publish.findViewById(R.id.tv_right_first).performClick();
        StartProgram.settle();
        // With a club but no text, a different toast appears and the screen stays open.
        assertEquals("没有输入任何内容！", Screen.toast());
        assertFalse(publish.isFinishing());
        assertEquals(posts, StubServer.start().getStore().table("posts").size());
    }

    /** Taps the home screen's write button, then a button of the dialog it opens: the screen that starts. */
    public static Activity fromWriteButton(MainActivity main, int button) throws Exception {
        main.findViewById(R.id.rl_write).performClick();
        StartProgram.settle();
        // The dialog button is found in the latest dialog shown, so nothing else may open a dialog
        // between the two clicks.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        StartProgram.settle();
        return Screen.next(main);
    }

    /** Taps a club in the club chooser that the "发布到" row opens (the clubs the user joined). */
    public static void chooseClub(PublishActivity publish, String name) throws InterruptedException {
        publish.findViewById(R.id.fragment_publish_fans_rl).performClick();
        StartProgram.settle();
        // The chooser is the DialogFragment under the tag "chooseFansClubDialog" in
        // PublishFragment's child manager; the lookup gives null, and the next line throws, if the
        // row click did not open it.
        DialogFragment chooser = (DialogFragment) Screen.fragment(publish, PublishFragment.class)
                .getChildFragmentManager().findFragmentByTag("chooseFansClubDialog");
        Screen.tap(chooser.getDialog().getWindow().getDecorView(), name);
        // The chosen name must then show in the club row.
        assertEquals(name, text(publish, R.id.fragment_publish_fans_tv));
    }

    /** A finished screen hands its result to the one that started it, as Android does. */
    static void returnResult(Activity finished, Activity caller) throws InterruptedException {
        // This fails unless the screen has already called finish.
        assertTrue(finished.isFinishing());
        // The caller receives the finished screen's own intent as the request, along with the
        // result code and data it set.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        StartProgram.settle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static JsonObject get(String url) throws Exception {
        try (InputStreamReader in = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
            // The response is read as UTF-8 and parsed as a single JSON object, and
            // try-with-resources closes the reader.
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }
}
