/*
 * Checks the user's own posts and followed posts. It then unfollows a post in edit mode and
 * relaunches to check that the unfollow stays.
 */
package com.welnoria.app.activity.user;

import android.view.View;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.start.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** 我的态度: the posts the user published and followed; edit mode unfollows a post on the server. */
@RunWith(AppTestRunner.class)
public class UserPostsFragmentTest {

    @Test
    public void publishedAndFollowedPostsAndAnUnfollowThatStays() throws Exception {
        Screen.login("13800000003", "123456");
        UserPostsActivity posts = Screen.launch(UserPostsActivity.class);
        View published = Screen.page(posts, UserPostsPublishFragment.class);
        assertNotNull(Screen.find(published, "周六下午朝阳公园踢野球"));
        // A post the user only follows must not be listed among the user's own posts.
        assertNull(Screen.find(published, "德比日"));
        Screen.tap(posts.getWindow().getDecorView(), "我收藏的");
        View followed = Screen.page(posts, UserPostsFollowFragment.class);
        // The user's own post does not appear among followed posts.
        assertNull(Screen.find(followed, "周六下午朝阳公园踢野球"));

        // The right icon turns edit mode on. The click after the delete turns it off again.
        posts.findViewById(R.id.iv_right_first).performClick();
        StartProgram.settle();
        // Row delete buttons exist only in edit mode, and this one unfollows the post on the
        // server.
        Screen.inRow(followed, "德比日", R.id.post_item_delete).performClick();
        StartProgram.settle();
        assertNull(Screen.find(followed, "德比日"));
        posts.findViewById(R.id.iv_right_first).performClick();

        UserPostsActivity again = Screen.launch(UserPostsActivity.class);
        // The empty-list message after a relaunch shows that the unfollow was saved and that this
        // was the account's only followed post.
        assertNotNull(Screen.find(Screen.page(again, UserPostsFollowFragment.class), "你没有收藏的帖子哦"));
    }
}
