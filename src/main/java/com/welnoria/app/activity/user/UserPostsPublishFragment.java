/*
 * Lists the user's own posts from the topic-list endpoint with act=my and opens a tapped post in
 * PostTerminalActivity. Rows are redrawn on every resume. On pause, the current time in
 * milliseconds is stored under time_last in the welnoria_file_post_publish preferences file. An
 * empty result shows a posts picture and message.
 */
package com.welnoria.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welnoria.app.R;
import com.welnoria.app.activity.home.PostsFragment;
import com.welnoria.app.activity.post.PostTerminalActivity;
import com.welnoria.app.adapter.PostAdapter;
import com.welnoria.app.model.Post;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.util.SpHelper;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserPostsPublishFragment extends PostsFragment {

    @Override
    public PullListAdapter<Post> getPullListAdapter() {
        return new PostAdapter(getActivity(), list, true);
    }

    @Override
    public String getUrl() {
        return "http://api.forum.example/bbs/api/topic/list";
    }

    @Override
    public Map<String, List<String>> getParams() {
        Map<String, List<String>> map = new HashMap<>();
        List<String> act = new ArrayList<>();
        act.add("my");
        map.put("act", act);
        return map;
    }

    @Override
    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int where = (int) id;
                // Both ends are checked: id -1, or an id equal to list.size(), does nothing.
                if (where >= 0 && where < list.size()) {
                    Post post = list.get(where);
                    // The flag is set on the post object held in list, so it is still set when the
                    // list redraws on resume.
                    post.setCheckNewReply(true);
                    Bundle b = new Bundle();
                    // The whole post is passed to the detail screen as a Serializable under
                    // key_bean.
                    b.putSerializable("key_bean", post);
                    JumpUtil.toActivity(getActivity(), PostTerminalActivity.class, b, true, false);
                }
            }
        };
    }

    /**
     * Preference key for the time this screen was last left, written in onPause.
     */
    public static final String ACCOUNT_KEY_LAST_OPEN_TIME = "time_last"; // 上次离开界面的时间
    @Override
    public void onResume() {
        super.onResume();
        // Redrawing on return lets changes made to items in list, such as the flag set on tap,
        // show up.
        adapter.notifyDataSetChanged();
    }
    
    @Override
    public void setDataNoneView() {
    	super.setDataNoneView();
		loadView.setVisibility(View.VISIBLE);
		loadView.getIvExcption().setImageResource(R.drawable.img_empty_posts);	
		loadView.getTvException().setText("你没有发表的帖子哦");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Calendar.getInstance().getTimeInMillis() is the current time in epoch milliseconds, and
        // it is written on every pause.
        SpHelper.setSp(getActivity(), "welnoria_file_post_publish", ACCOUNT_KEY_LAST_OPEN_TIME, Calendar.getInstance().getTimeInMillis());
    }
}
