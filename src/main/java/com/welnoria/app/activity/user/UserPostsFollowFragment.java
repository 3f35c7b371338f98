/*
 * Shows the posts the user follows, using the topic-list endpoint with act=focus. This class acts
 * as PostAdapter's OnItemDeleteListener. A delete click asks FollowHelper to unfollow the post,
 * and only when that reports success is the post removed from list and the list refreshed. An
 * empty result shows a favorites picture and message.
 */
package com.welnoria.app.activity.user;

import android.view.View;

import com.welnoria.app.R;
import com.welnoria.app.activity.home.PostsFragment;
import com.welnoria.app.adapter.PostAdapter;
import com.welnoria.app.callback.OnItemDeleteListener;
import com.welnoria.app.model.Post;
import com.welnoria.app.util.FollowHelper;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserPostsFollowFragment extends PostsFragment implements OnItemDeleteListener {

    @Override
    public PullListAdapter<Post> getPullListAdapter() {
        return new PostAdapter(getActivity(), list, this);
    }

    @Override
    public String getUrl() {
        return "http://api.forum.example/bbs/api/topic/list";
    }

    @Override
    public Map<String, List<String>> getParams() {
        // Uses the same URL as the published-posts tab; only act differs, focus here and my there.
        Map<String, List<String>> map = new HashMap<>();
        List<String> act = new ArrayList<>();
        act.add("focus");
        map.put("act", act);
        return map;
    }

    @Override
    public void onDeleteClick(View v, final int position, Post post) {
        if (post != null) {
            // list is not changed until FollowHelper calls onUnFllow, so a failed unfollow leaves
            // the row in place.
            FollowHelper.onPostUnFollow(getActivity(), post.getId() + "", new FollowHelper.OnFollowActionListener() {
                @Override
                public void onUnFllow() {
                    // The post is removed by object rather than by the position argument.
                    list.remove(post);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFollow() {

                }
            });
        }
    }
    
    @Override
    public void setDataNoneView() {
    	super.setDataNoneView();
		// Runs after the base empty view, so this image and text replace the default ones.
		loadView.setVisibility(View.VISIBLE);
		loadView.getIvExcption().setImageResource(R.drawable.img_empty_favor);	
		loadView.getTvException().setText("你没有收藏的帖子哦");
    }
}
