/*
 * Checks the search screen opened from the home tab. A tag search suggests tags, and tapping one
 * opens a result screen listing posts with that tag while leaving out one post without it.
 * Reopening search then shows the tag in the history, and the fans tab filters users by name.
 * openSearch taps the home search bar and returns the next started activity.
 */
package com.welnoria.app.activity.search;

import android.app.Activity;
import android.view.View;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.activity.home.MainActivity;
import com.welnoria.app.model.KeyWord;
import com.welnoria.app.start.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home tab's search box: posts by their tags, fans by their names. */
@RunWith(AppTestRunner.class)
public class SearchPostAndFansFragmentTest {

    private static SearchPostAndFansActivity openSearch(MainActivity main) throws Exception {
        main.findViewById(R.id.layout_search).performClick();
        // The cast fails the test if the search bar opens any other screen.
        return (SearchPostAndFansActivity) Screen.next(main);
    }

    @Test
    public void findsPostsByTheirTagsAndFansByTheirNames() throws Exception {
        MainActivity main = Screen.launch(MainActivity.class);
        SearchPostAndFansActivity search = openSearch(main);
        Screen.type(search, R.id.et_search, "英");
        StartProgram.settle();
        // Tag suggestions are looked up in the post tab's pull list rather than the whole screen.
        View posts = Screen.page(search, SearchPostFragment.class).findViewById(R.id.pull_listview);
        Screen.tap(posts, "英超");
        Activity result = Screen.next(search);
        assertTrue(result instanceof SearchPostResultActivity);
        View list = result.findViewById(R.id.pull_listview);
        assertNotNull(Screen.find(list, "英超球迷联盟"));
        assertNotNull(Screen.find(list, "哈兰德又进球了"));
        // A post without the tag must not be listed.
        assertNull(Screen.find(list, "下赛季国安引援名单猜想"));

        // The tag asked is kept as history for the next search.
        search = openSearch(main);
        List<KeyWord> history = Screen.fragment(search, SearchPostFragment.class).getAdapter().getList();
        // There is exactly one history entry, and it holds the tag that was tapped.
        assertEquals(1, history.size());
        assertEquals("英超", history.get(0).getTag());

        // The fans tab is chosen before typing, so the query feeds the fans page.
        search.findViewById(R.id.tv_search_fans).performClick();
        Screen.type(search, R.id.et_search, "红魔");
        StartProgram.settle();
        View fans = Screen.page(search, SearchFansFragment.class);
        assertNotNull(Screen.find(fans, "红魔老张"));
        assertNull(Screen.find(fans, "蓝月亮"));
    }
}
