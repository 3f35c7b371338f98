/*
 * Shows the post feed of one association in a pull-to-refresh list, with pinned posts and events
 * above it and, for a non-league association, a horizontal strip of members. PullSaveFragment
 * sends the request built from getUrl and getParamsKV and decodes it with getSubType. It then
 * calls parse, which keeps the pinned items on a first load or pull-down refresh and returns the
 * ordinary topics for the list. onParseSucesss builds the pinned header on first load. The member
 * strip is created in addHeaderView, and its Ion reply reaches the adapter through the handler.
 * The two static flags let other code ask for a reload the next time this fragment resumes.
 */
package com.welnoria.app.activity.association.terminal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.welnoria.app.R;
import com.welnoria.app.activity.base.pullsavefragment.PullSaveFragment;
import com.welnoria.app.activity.post.PostTerminalActivity;
import com.welnoria.app.adapter.LeagueFansHAdapter;
import com.welnoria.app.adapter.PostAdapter;
import com.welnoria.app.model.Association;
import com.welnoria.app.model.AssociationMember;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.GroupGame;
import com.welnoria.app.model.Post;
import com.welnoria.app.model.PostExtra;
import com.welnoria.app.model.User;
import com.welnoria.app.util.AccountHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.HListView;
import com.welnoria.app.widget.TopLayout;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssociationPostsFragment extends PullSaveFragment<Post, PostExtra> {
    /**
     * These flags are public static, so code outside this class can set them. onResume starts an
     * automatic pull-down while either flag is true, and onParseSucesss clears both after the next
     * successful parse.
     */
    public static boolean isPostDeleteToRefresh = false;
    public static boolean isPostPublisToRefresh = false;
    private LinearLayout topRoot;
    private Handler handler;
    /**
     * The `what` code that marks a member-list result sent to the handler; handleMessage ignores
     * any other code.
     */
    private final int CODE_ASSOCIATION_FANS = 0x301;
    /**
     * Comes from the parent's "key_boolean" argument, which is true for type 5 associations.
     * League associations get no member strip.
     */
    private boolean isLeague;
    private Association association;
    private String TAG = "AssociationPostsFragment";


    /**
     * Pinned items from the most recent first load or pull-down. They are replaced, not appended,
     * so loading more pages does not duplicate them.
     */
    private List<Post> topPost = new ArrayList<Post>();
    private List<GroupGame> topGroupGame = new ArrayList<GroupGame>();
    private LeagueFansHAdapter sAdapter;
    private ImageView ivMoreFans;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isLeague, association and the handler are set only when arguments exist.
        if (getArguments() != null) {
            isLeague = getArguments().getBoolean("key_boolean", false);
            association = (Association) getArguments().getSerializable("key_bean");

            // A Handler made in onCreate is bound to the main thread's looper, so the member list
            // is bound to the adapter on that thread whatever thread the callback ran on.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == CODE_ASSOCIATION_FANS) {
                        AssociationMember member = (AssociationMember) msg.obj;
                        if (member != null) {
                            List<User> users = member.getMembers();
                            onLeagueNewFansBinder(getActivity(), users);
                        }
                    }

                }
            };


        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If either flag is set, the feed reloads when the user comes back to this screen.
        if (isPostDeleteToRefresh || isPostPublisToRefresh) {
            listView.onAutoPullDown();
        }
    }

    /**
     * Inflates the member strip, wires the "more" button to AssociationFansActivity, and adds the
     * strip to the base class's pullLayoutTop. The strip stays empty until onLeagueNewFansBinder
     * gets data.
     */
    private void onLeagueNewFansViewCreate() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.layout_top_fans, null);
        HListView hListview = (HListView) root.findViewById(R.id.league_fans);
        ivMoreFans = (ImageView) root.findViewById(R.id.iv_more);
        ivMoreFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (association != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("key_bean", association);
                    JumpUtil.toActivity(getActivity(), AssociationFansActivity.class, bundle, true, false);
                }
            }
        });

        // The adapter starts with a null list; onLeagueNewFansBinder fills it once the member
        // request returns.
        sAdapter = new LeagueFansHAdapter(getActivity(), null);
        hListview.setAdapter(sAdapter);

        pullLayoutTop.addView(root);
    }

    /**
     * This is public because AssociationTerminalFragment calls it again after a follow or unfollow
     * changes the membership. It posts id, token and udid as body parameters. A failure is only
     * printed, and any result code other than 0 is dropped without a message.
     */
    public void onLeagueNewFansRequest(Context context, String id) {
        String url = "http://api.fanforum.example/bbs/api/club/members";
        Ion.with(context)
                .load(url)
                .progressHandler(new ProgressCallback() {
                    @Override
                    public void onProgress(long downloaded, long total) {

                    }
                })
                .noCache()
                .setBodyParameter("id", id)
                .setBodyParameter("token", AccountHelper.readToken(context))
                .setBodyParameter("udid", DevUtil.getDeviceId(context))
                .as(new TypeToken<DataWrapper<AssociationMember>>() {
                })
                .setCallback(new FutureCallback<DataWrapper<AssociationMember>>() {
                    @Override
                    public void onCompleted(Exception e, DataWrapper<AssociationMember> groupWrapper) {
                        if (e != null) {
                            e.printStackTrace();
                        } else {
                            // Only code 0 counts as success; then the AssociationMember payload
                            // goes to the handler under CODE_ASSOCIATION_FANS.
                            if (groupWrapper != null && groupWrapper.getCode() == 0) {
                                Message msg = handler.obtainMessage();
                                msg.what = CODE_ASSOCIATION_FANS;
                                msg.obj = groupWrapper.getData();
                                handler.sendMessage(msg);
                            }
                        }
                    }
                });
    }

    /**
     * Normally reuses the adapter that onLeagueNewFansViewCreate attached to the strip, replaces
     * its list and tells it to redraw.
     */
    private void onLeagueNewFansBinder(Context context, List<User> users) {
        if (sAdapter == null) {
            sAdapter = new LeagueFansHAdapter(getActivity(), users);
        } else {
            sAdapter.setList(users);
        }
        sAdapter.notifyDataSetChanged();
    }

    @Override
    public String getUrl() {
        return "http://api.fanforum.example/bbs/api/club/listTopicByClub";
    }

    @Override
    public Map<String, String> getParamsKV() {
        Map<String, String> kv = new HashMap<String, String>();
        // The association is read from the arguments again. If it is missing, no "id" is sent; for
        // an association with id 42 the map is {id: "42"}.
        Association association = (Association) getArguments().getSerializable("key_bean");
        if (association != null) {
            kv.put("id", association.getId() + "");
        }
        return kv;
    }

    @Override
    public Type getSubType() {
        // Describes the whole payload. PostExtra carries both the pinned "tops" and the ordinary
        // topics, which parse splits apart.
        Type t = new TypeToken<DataWrapper<PostExtra>>() {
        }.getType();
        return t;
    }

    @Override
    public List<Post> parse(DataWrapper<PostExtra> truthDataWrapper) {

        List<Post> posts = null;

        // A null wrapper or null data makes parse return null and leaves the pinned lists
        // unchanged.
        if (truthDataWrapper != null && truthDataWrapper.getData() != null) {
            /**
             * 顶部处理
             */
            if (isFirstLoad || isPullDownRefresh) {
                topGroupGame.clear();
                topPost.clear();
                // Once data exists, getTops() is used without a null check; only its events and
                // topics lists are checked.
                if (truthDataWrapper.getData().getTops().getEvents() != null) {
                    topGroupGame.addAll(truthDataWrapper.getData().getTops().getEvents());
                }
                if (truthDataWrapper.getData().getTops().getTopics() != null) {
                    topPost.addAll(truthDataWrapper.getData().getTops().getTopics());
                }
            }

            /**
             * 常规数据处理
             */
            posts = truthDataWrapper.getData().getTopics();


        }

        return posts;
    }

    @Override
    public void addHeaderView() {
        // The member strip is built and requested only for a non-league association that is known
        // from the arguments.
        if (!isLeague) {
            if (association != null) {
                onLeagueNewFansViewCreate();
                onLeagueNewFansRequest(getActivity(), association.getId() + "");
            }
        }
    }

    @Override
    public void onParseSucesss() {
        // Here the pinned header is rebuilt only on the first load. A pull-down refresh updates
        // topPost and topGroupGame, but the header views stay as they are until
        // onTopViewDataRefresh runs again.
        if (isFirstLoad) {
            onTopViewDataRefresh();
        }
        // Both flags are cleared after a successful parse, so the next onResume does not reload
        // again.
        isPostDeleteToRefresh = false;
        isPostPublisToRefresh = false;
    }

    @Override
    public void onTopViewDataRefresh() {
        // The header container is inflated and added to the list only once. Later calls empty it
        // and refill it, so repeated refreshes do not stack extra headers.
        if (topRoot == null) {
            topRoot = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_post_top, null);
            listView.addHeaderView(topRoot);
        }
        topRoot.removeAllViews();

        onTopViewCreate(topGroupGame, topPost);

    }

    private void onTopViewCreate(List<GroupGame> groupGames, List<Post> posts) {

        // Pinned topics come first, then events, each inflated as its own TopLayout row. Either
        // group being non-empty shows the list and hides loadView, even when the ordinary feed is
        // empty.
        if (posts != null && posts.size() > 0) {
            TopLayout top = null;
            for (Post post : posts) {
                top = (TopLayout) LayoutInflater.from(getActivity()).inflate(R.layout.listitem_post_top, null);
                top.onCreateView(post);
                LogUtil.i(TAG, "onTopViewCreate post " + post.getId());
                topRoot.addView(top);
            }
            listView.setVisibility(View.VISIBLE);
            loadView.setVisibility(View.GONE);
        }

        if (groupGames != null && groupGames.size() > 0) {

            TopLayout top = null;
            for (GroupGame game : groupGames) {
                top = (TopLayout) LayoutInflater.from(getActivity()).inflate(R.layout.listitem_post_top, null);
                top.onCreateView(game);
                topRoot.addView(top);
            }
            listView.setVisibility(View.VISIBLE);
            loadView.setVisibility(View.GONE);

            topRoot.invalidate();
        }
    }

    @Override
    public PullListAdapter<Post> getPullListAdapter() {
        return new PostAdapter(getActivity(), list, null);
    }

    @Override
    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The id is range-checked before indexing `list`, so header rows with a negative
                // id and any out-of-range id do nothing.
                if ((int) id >= 0 && (int) id < list.size()) {
                    Post data = list.get((int) id);
                    Bundle b = new Bundle();
                    b.putSerializable("key_bean", data);
                    JumpUtil.toActivity(getActivity(), PostTerminalActivity.class, b,
                            true, false);
                }

            }
        };
    }
}
