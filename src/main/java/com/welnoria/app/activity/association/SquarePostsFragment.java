/*
 * Shows the posts of one square, whose id comes from the "key_string" argument, in a
 * pull-to-refresh list. parse reads each DataWrapper<PostExtra> response and returns its topics.
 * On the first load it also keeps the pinned events, pinned topics and tags. onParseSucesss then
 * turns these into list headers and a horizontal tag strip above the list. parse must run before
 * onParseSucesss within one load, because the latter reads the fields that the former fills.
 * Tapping a post opens PostTerminalActivity with that post.
 */
package com.welnoria.app.activity.association;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.welnoria.app.R;
import com.welnoria.app.activity.base.pullsavefragment.PullSaveFragment;
import com.welnoria.app.activity.post.PostTerminalActivity;
import com.welnoria.app.adapter.PostAdapter;
import com.welnoria.app.adapter.SquareTagAdapter;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.GroupGame;
import com.welnoria.app.model.Post;
import com.welnoria.app.model.PostExtra;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.widget.HListView;
import com.welnoria.app.widget.TopLayout;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SquarePostsFragment extends PullSaveFragment<Post, PostExtra> {

    /**
     * Pinned posts from the first response; each becomes a list header in onTopViewCreate.
     */
    private List<Post> topPost;

    /**
     * Pinned events from the first response; they are added as headers after the pinned posts.
     */
    private List<GroupGame> topGroupGame;

    /**
     * Tag strings from the first response, shown in the horizontal strip built by
     * onTagsViewCreate.
     */
    private List<String> tags;

    @Override
    public String getUrl() {
        return "http://api.forum.example/bbs/api/square/get";
    }

    @Override
    public Map<String, String> getParamsKV() {
        Map<String, String> map = new HashMap<>();
        // If the fragment has no arguments bundle, this throws a NullPointerException; a missing
        // "key_string" sends a null id.
        map.put("id", getArguments().getString("key_string"));
        return map;
    }

    @Override
    public List<Post> parse(DataWrapper<PostExtra> wrapper) {
        if (wrapper == null) {
            return null;
        }

        // Tops and tags are captured only on the first load, so later pages do not add the same
        // headers again.
        if (isFirstLoad) {
            topGroupGame = wrapper.getData().getTops().getEvents();
            topPost = wrapper.getData().getTops().getTopics();
            tags = wrapper.getData().getTags();
        }

        // Only these topics become list items for this page; the tops are shown as headers
        // instead.
        return wrapper.getData().getTopics();
    }

    @Override
    public void onParseSucesss() {
        // Uses the same isFirstLoad check as parse, so the views are built from exactly the fields
        // captured in that call.
        if (isFirstLoad) {
            onTopViewCreate(topGroupGame, topPost);
            onTagsViewCreate(tags);
        }
    }

    private void onTagsViewCreate(List<String> tags) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated without a parent and appended to pullLayoutTop, so the tag strip sits above the
        // list rather than inside it.
        View view = inflater.inflate(R.layout.layout_top_tags, null);
        HListView hListview = (HListView) view.findViewById(R.id.square_tags);

        SquareTagAdapter sAdapter = new SquareTagAdapter(getActivity(), tags);
        hListview.setAdapter(sAdapter);
        pullLayoutTop.addView(view);
    }

    private void onTopViewCreate(List<GroupGame> groupGames, List<Post> posts) {
        TopLayout grougGameLayout = null;
        TopLayout postLayout = null;

        // Each pinned post gets its own header, and posts are added before group games, so they
        // appear first. Adding any header also shows the list and hides the load view.
        if (null != posts && posts.size() > 0) {
            for (Post post : posts) {
                    postLayout = (TopLayout) LayoutInflater.from(getActivity()).inflate(R.layout.listitem_post_top, null);
                    postLayout.onCreateView(post);
                    listView.setVisibility(View.VISIBLE);
                    loadView.setVisibility(View.GONE);
                    listView.addHeaderView(postLayout);
            }
        }
        if (null != groupGames && groupGames.size() > 0) {
            for (GroupGame groupGame : groupGames) {
                // Group games reuse the listitem_post_top layout; here TopLayout.onCreateView is
                // given a GroupGame instead of a Post.
                grougGameLayout = (TopLayout) LayoutInflater.from(getActivity()).inflate(R.layout.listitem_post_top, null);
                grougGameLayout.onCreateView(groupGame);
                listView.setVisibility(View.VISIBLE);
                loadView.setVisibility(View.GONE);
                listView.addHeaderView(grougGameLayout);
            }
        }
    }


    @Override
    public Type getSubType() {
        return new TypeToken<DataWrapper<PostExtra>>() {
        }.getType();
    }

    @Override
    public PullListAdapter<Post> getPullListAdapter() {
        return new PostAdapter(getActivity(), list, null);
    }


    @Override
    public AdapterView.OnItemClickListener getOnItemClickListener() {

        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Headers shift row positions, so the id is used as the list index. Ids outside
                // list, such as the -1 that ListView reports for header rows, are ignored.
                int index = (int) id;
                if (index >= 0 && index < list.size()) {
                    Post post = list.get(index);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("key_bean", post);
                    JumpUtil.toActivity(getActivity(), PostTerminalActivity.class, bundle, true, false);
                }
            }
        };
    }

}
