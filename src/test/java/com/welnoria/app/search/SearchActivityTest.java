/*
 * Exercises the search screens. SearchActivity shows hot tags and live suggestions, and
 * SearchResultActivity lists the standpoints for a key. TopicSearchActivity returns the chosen
 * topic as an activity result, and SearchSubjectResultActivity shows one topic's standpoints.
 * Every change of the typed key is followed by settle, so the query's results are drawn before
 * views are looked up by their text.
 */
package com.welnoria.app.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.HomeActivity;
import com.welnoria.app.R;
import com.welnoria.app.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Version B's search: hot tags and tags by a key, the standpoints of a key or a topic, a topic chosen for a post. */
@RunWith(AppTestRunner.class)
public class SearchActivityTest {

    @Test
    public void theStandpointTabsSearchFindsStandpointsByAKey() throws Exception {
        HomeActivity home = Screen.launch(HomeActivity.class);
        // The search entry on the home's standpoint tab opens SearchActivity, which lists hot tags
        // such as 约球 before any key is typed.
        home.findViewById(R.id.search_standpoint).performClick();
        Activity search = Screen.next(home);
        View root = search.getWindow().getDecorView();
        assertNotNull(Screen.find(root, "约球"));
        // A one-character key is enough to fill search_list with suggestions.
        Screen.type(search, R.id.edt_search, "曼");
        com.welnoria.app.start.StartProgram.settle();
        assertNotNull(Screen.find(root.findViewById(R.id.search_list), "曼市德比"));
        // Tapping 搜索 with a key opens SearchResultActivity. It lists only the posts that match the
        // key, so 工体改造完成 is absent while both 曼 posts appear.
        Screen.tap(root, "搜索");
        Activity result = Screen.next(search);
        assertTrue(result instanceof SearchResultActivity);
        View posts = result.getWindow().getDecorView();
        assertNotNull(Screen.find(posts, "今晚老特拉福德见"));
        assertNotNull(Screen.find(posts, "哈兰德又进球了"));
        assertNull(Screen.find(posts, "工体改造完成"));
    }

    @Test
    public void aHotTagOpensItsStandpointsAndAnEmptyKeyIsRefused() throws Exception {
        SearchActivity search = Screen.launch(SearchActivity.class);
        // With no key typed, 搜索 shows a toast and opens nothing.
        Screen.tap(search.getWindow().getDecorView(), "搜索");
        assertEquals("请输入关键字", Screen.toast());
        // A hot tag opens its standpoints directly, without a key.
        Screen.tap(search.getWindow().getDecorView(), "约球");
        Activity result = Screen.next(search);
        assertNotNull(Screen.find(result.getWindow().getDecorView(), "周六下午朝阳公园踢野球"));
    }

    @Test
    public void aTopicIsChosenByItsNameAndAKeyWithoutTopicsShowsNone() throws Exception {
        TopicSearchActivity topics = Screen.launch(TopicSearchActivity.class);
        View root = topics.getWindow().getDecorView();
        assertNotNull(Screen.find(root, "#英超#"));
        // A key that matches no topic hides the default list and shows 没有数据.
        Screen.type(topics, R.id.edt_search, "#无此话题");
        com.welnoria.app.start.StartProgram.settle();
        assertNull(Screen.find(root, "#英超#"));
        assertNotNull(Screen.find(root, "没有数据"));
        // A matching key replaces that with the matches only, so 英超 is no longer listed.
        Screen.type(topics, R.id.edt_search, "#德比");
        com.welnoria.app.start.StartProgram.settle();
        assertNull(Screen.find(root, "没有数据"));
        assertNull(Screen.find(root, "#英超#"));
        // Tapping a topic ends the picker with RESULT_OK; the topic's name, without the # signs,
        // is returned under "key-string".
        Screen.tap(root, "#曼市德比#");
        ShadowActivity shadow = shadowOf(topics);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("曼市德比", shadow.getResultIntent().getStringExtra("key-string"));
    }

    @Test
    public void aTopicsStandpointsAreThoseTaggedWithIt() throws Exception {
        // "key-title" names the topic; the header shows it wrapped in #, and only the standpoints
        // tagged with it are listed.
        Activity subject = Screen.launch(SearchSubjectResultActivity.class, new Intent().putExtra("key-title", "国安"));
        View root = subject.getWindow().getDecorView();
        assertNotNull(Screen.find(root, "#国安#"));
        assertNotNull(Screen.find(root, "下赛季国安引援名单猜想"));
        assertNull(Screen.find(root, "今晚老特拉福德见"));
    }
}
