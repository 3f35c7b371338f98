/*
 * Tests the 圈子 tab, which clubsTab opens on the launcher's home activity and which other test
 * classes reuse. Each test opens a sub-tab with Screen.tap, then checks the shown list or the
 * screen started from it. count differs from Screen.find by counting every match rather than
 * stopping at the first, so a post shown twice would give 2.
 */
package com.welnoria.app.activity.association;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.activity.home.MainActivity;
import com.welnoria.app.activity.search.SearchPostResultActivity;
import com.welnoria.app.activity.topic.TopicFragment;
import com.welnoria.app.start.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The 圈子 tab: recommended clubs, squares and topics. */
@RunWith(AppTestRunner.class)
public class AssociationFragmentTest {

    /** The launcher's 圈子 tab. */
    public static MainActivity clubsTab() throws InterruptedException {
        MainActivity main = Screen.launch(MainActivity.class);
        // The tab needs a settle after the click before its fragments have views to search.
        main.findViewById(R.id.rl_association).performClick();
        StartProgram.settle();
        return main;
    }

    @Test
    public void changeABatchShowsTheNextRecommendedClubs() throws Exception {
        MainActivity main = clubsTab();
        View clubs = Screen.page(main, AssociatioListFragment.class);
        assertNotNull(Screen.find(clubs, "曼联球迷会"));
        // 皇马球迷会 is absent from the first batch, so finding it after 换一批 shows the batch changed.
        assertNull(Screen.find(clubs, "皇马球迷会"));

        Screen.tap(clubs, "换一批");
        assertNotNull(Screen.find(clubs, "皇马球迷会"));
    }

    @Test
    public void aSquareListsItsPostsWithItsPinnedPostOnce() throws Exception {
        MainActivity main = clubsTab();
        Screen.tap(Screen.page(main, AssociationFragment.class), "广场");
        // The text's parent is the square's row, which holds its iv_square_left button.
        View square = (View) Screen.find(Screen.page(main, SquareFragment.class), "英超广场").getParent();
        square.findViewById(R.id.iv_square_left).performClick();
        Activity posts = Screen.next(main);
        assertTrue(posts instanceof SquarePostsActivity);
        View list = posts.findViewById(R.id.pull_listview);
        assertNotNull(Screen.find(list, "本赛季谁能拿冠军？来投票"));
        // The pinned post also belongs to the square's posts, yet must appear only once.
        assertEquals(1, count(list, "今晚老特拉福德见"));
    }

    /** How many visible text views under root hold the text. */
    private static int count(View root, String text) {
        // Invisible subtrees count 0, as Screen.find skips them too.
        if (root.getVisibility() != View.VISIBLE) {
            return 0;
        }
        if (root instanceof TextView) {
            return ((TextView) root).getText().toString().contains(text) ? 1 : 0;
        }
        int n = 0;
        // The instanceof guard makes a view that is neither text nor group count 0.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            n += count(((ViewGroup) root).getChildAt(i), text);
        }
        return n;
    }

    @Test
    public void aTopicOpensItsPosts() throws Exception {
        MainActivity main = clubsTab();
        Screen.tap(Screen.page(main, AssociationFragment.class), "话题");
        Screen.tap(Screen.page(main, TopicFragment.class), "#国安#");
        Activity topic = Screen.next(main);
        assertTrue(topic instanceof SearchPostResultActivity);
        View list = topic.findViewById(R.id.pull_listview);
        assertNotNull(Screen.find(list, "下赛季国安引援名单猜想"));
        assertNotNull(Screen.find(list, "工体改造完成"));
        // A topic lists only the posts carrying it.
        assertNull(Screen.find(list, "今晚老特拉福德见"));
    }
}
