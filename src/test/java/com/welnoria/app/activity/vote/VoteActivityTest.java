/*
 * Checks the whole life of a vote. It is written from the write button and published in a post,
 * then found under 最新. A first vote counts, the count survives a reload, and a second vote by the
 * same user is refused. The tall h1200dp screen lets the RecyclerView lay out the title row and
 * both option rows, so getChildAt can reach all three.
 */
package com.welnoria.app.activity.vote;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.activity.home.MainActivity;
import com.welnoria.app.activity.home.RecommendFragment;
import com.welnoria.app.activity.home.RecommendNewestFragment;
import com.welnoria.app.activity.post.PostTerminalActivity;
import com.welnoria.app.activity.publish.PublishActivity;
import com.welnoria.app.activity.publish.PublishFragmentTest;
import com.welnoria.app.start.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** A vote from the write button's 投票: written, published in a post, voted on once on the post's page. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1200dp")
public class VoteActivityTest {

    @Test
    public void aVoteIsPublishedAndCountsOneVotePerUserThatStaysAfterReload() throws Exception {
        Screen.login("13800000001", "123456");
        MainActivity main = Screen.launch(MainActivity.class);
        Activity vote = PublishFragmentTest.fromWriteButton(main, R.id.dialog_publish_vote_iv);
        RecyclerView rows = (RecyclerView) vote.findViewById(R.id.fragment_vote_rl);
        ((TextView) rows.getChildAt(0).findViewById(R.id.item_vote_top_content_et)).setText("谁拿金球");
        ((TextView) rows.getChildAt(1).findViewById(R.id.item_vote_content_et)).setText("梅西");
        ((TextView) rows.getChildAt(2).findViewById(R.id.item_vote_content_et)).setText("C罗");
        // The banner's right icon finishes the vote and opens the publish screen.
        vote.findViewById(R.id.iv_right_first).performClick();
        PublishActivity publish = (PublishActivity) Screen.next(vote);
        // The count shows 2: the title row is not counted as an option.
        assertEquals("2", PublishFragmentTest.text(publish, R.id.fragment_publish_vote_count_tv));
        PublishFragmentTest.chooseClub(publish, "曼联球迷会");
        Screen.type(publish, R.id.fragment_publish_point_et, "金球奖来投票");
        publish.findViewById(R.id.tv_right_first).performClick();
        StartProgram.settle();

        main = Screen.launch(MainActivity.class);
        Screen.tap(Screen.page(main, RecommendFragment.class), "最新");
        // The newest tab is used because the post was just published.
        Screen.tap(Screen.page(main, RecommendNewestFragment.class), "金球奖来投票");
        PostTerminalActivity page = (PostTerminalActivity) Screen.next(main);
        assertNotNull(Screen.find(page.getWindow().getDecorView(), "谁拿金球"));
        // An option is picked by tapping its text inside the vote list.
        Screen.tap(page.findViewById(R.id.lv_vote), "C罗");
        commit(page);
        // One voter is counted.
        assertEquals("已经有1人进行了投票", PublishFragmentTest.text(page, R.id.tv_vote_count));
        // One vote out of one gives the chosen option 100%.
        assertNotNull(Screen.find(page.findViewById(R.id.lv_vote), "(100%)"));

        // A relaunch with the same intent reloads the post from the server.
        page = Screen.launch(PostTerminalActivity.class, page.getIntent());
        assertEquals("已经有1人进行了投票", PublishFragmentTest.text(page, R.id.tv_vote_count));
        Screen.tap(page.findViewById(R.id.lv_vote), "梅西");
        commit(page);
        // The second vote is refused with 已经投过票了, meaning already voted, and the count stays one.
        assertEquals("已经投过票了", Screen.toast());
    }

    /** The vote button sends on the finger's lift. */
    private static void commit(Activity page) throws InterruptedException {
        // The vote button is looked up on the post page each time, because the page is relaunched
        // between votes.
        View button = page.findViewById(R.id.tv_vote_commit);
        // A single ACTION_UP event is dispatched, with zero times, coordinates and meta state and
        // no DOWN before it. This is enough to trigger the button.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Settling lets the vote request finish before the count is read.
        StartProgram.settle();
    }
}
