/*
 * Checks that a topic can't be found until a post writes it, and that it can then be found and
 * picked. The test drives three screens in turn: search, publish, then search again. After each
 * action whose result is read next, it calls StartProgram.settle before it reads the screen. The
 * search list is looked up again each time, because each search is a fresh activity.
 */
package com.welnoria.app.activity.topic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.activity.publish.PublishActivity;
import com.welnoria.app.activity.publish.PublishFragmentTest;
import com.welnoria.app.start.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The topic picker of the publish screen: a topic starts with the first post that writes it. */
@RunWith(AppTestRunner.class)
public class SearchTopicFragmentTest {

    @Test
    public void aTopicWrittenInAPostIsFoundWithItsCountAndPicked() throws Exception {
        Screen.login("13800000001", "123456");
        Activity search = Screen.launch(SearchTopicActivity.class, new Intent());
        Screen.type(search, R.id.search_top_banner_search_et, "周末观赛");
        StartProgram.settle();
        View results = search.findViewById(R.id.fragment_search_topic_search_list);
        // This is the baseline. The full tag is absent before any post contains it, so finding it
        // later proves that publishing created the topic.
        assertNull(Screen.find(results, "#周末观赛#"));

        // The topic is written inline as #…# in the post text. No separate topic field is filled.
        PublishActivity publish = Screen.launch(PublishActivity.class, new Intent().putExtra("key_int", 1));
        PublishFragmentTest.chooseClub(publish, "曼联球迷会");
        Screen.type(publish, R.id.fragment_publish_point_et, "#周末观赛# 谁一起？");
        publish.findViewById(R.id.tv_right_first).performClick();
        StartProgram.settle();

        // A new search screen is queried with only the start of the tag, so the later match is a
        // partial one.
        search = Screen.launch(SearchTopicActivity.class, new Intent());
        Screen.type(search, R.id.search_top_banner_search_et, "周末");
        StartProgram.settle();
        results = search.findViewById(R.id.fragment_search_topic_search_list);
        // The count label is looked up inside the parent of the tag's text view, so it must belong
        // to this topic's row and not to another.
        View row = (View) Screen.find(results, "#周末观赛#").getParent();
        // One post is expected, because the post published above is the only one that carries this
        // tag.
        assertNotNull(Screen.find(row, "1个帖子"));
        Screen.tap(results, "#周末观赛#");
        // Picking a row finishes the picker with RESULT_OK and puts the name without its # marks
        // into key_string.
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals("周末观赛", shadowOf(search).getResultIntent().getStringExtra("key_string"));
    }
}
