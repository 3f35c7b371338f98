/*
 * Shows a paged, pull-to-refresh list of posts whose source, request URL, response type and extra
 * controls all depend on the integer mode read from the fragment arguments. init reads the
 * arguments, adds a floating write button, a team header and load-view visuals as the mode asks,
 * and then hands over to the base class. The base class then calls getUrl, getType and parse to
 * fetch and unpack each page, and getAdapter to show it. In collection mode, the adapter's delete
 * callback sends a removal request and drops the post from the shared list only when the server
 * answers with code 0. A static flag set by the write-post screen makes the next resumed instance
 * reload from page one.
 */
package com.welnoria.app.standpoint;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.main.MApplication;
import com.welnoria.app.R;
import com.welnoria.app.dynamic.ui.TeamHeaderLayout;
import com.welnoria.app.dynamic.ui.savefragment.PullListSaveFragment;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.Post;
import com.welnoria.app.model.update.PostListWrapper;
import com.welnoria.app.model.update.Tag;
import com.welnoria.app.model.update.Topics;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.DisplayUtil;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.WelnoriaCollectHelper;
import com.welnoria.app.utils.ToastUtils;
import com.welnoria.app.view.pulllistview.PullListAdapter;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StandpointListUpgradeFragment extends PullListSaveFragment<Post> implements TeamHeaderLayout.OnTeamHeaderClickLisenter {
    private String TAG = StandpointListUpgradeFragment.class.getSimpleName();

    private StandpointUpgradeAdapter adapter;
    /**
     * 标题
     */
    private String title;
    private String url;
    /**
     * Mode code, one of the FROM_ constants, read from key-int. It stays 0 when there are no
     * arguments, and 0 still falls into the fromWhere < FROM_FOCUS_LIST branch of init.
     */
    private int fromWhere;
    /**
     * 是否添加占位条目
     */
    private boolean isAddPlaceHolderItem;
    /**
     * 判断是否是关注列表
     */
    private boolean isFocusTeamFragment;

    private String associationName;

    /**
     * -1 means no user id. The personal list fills it from the key-id string argument, and the
     * personal-terminal URL overwrites it from an int argument on every call.
     */
    private int id = -1;
    public static final int FROM_HOT_LIST = 1;
    public static final int FROM_NEWEST_LIST = 2;
    public static final int FROM_SQUARE_TERMINAL_LIST = 3;
    public static final int FROM_SEARCH_LIST = 4;
    public static final int FROM_FOCUS_LIST = 5;
    public static final int FROM_PERSONAL_LIST = 6;
    public static final int FROM_COLLECT_LIST = 7;
    public static final int FROM_PERSONAL_TERMINAL_LIST = 8;

    /**
     * 标识是否处于"编辑"状态
     */
    public static boolean isEditState = false;

    /**
     * Pairs a display label with a mode code matching the FROM_ constants;
     * FROM_PERSONAL_TERMINAL_LIST has no entry. The setters change fields of the shared enum
     * constant, so every user of that constant sees the change.
     */
    public enum PostListFrom {

        HOTEST("最热", FROM_HOT_LIST), NEWEST("最新", FROM_NEWEST_LIST), SQUARE("广场", FROM_SQUARE_TERMINAL_LIST),
        FOCUS("关注", FROM_FOCUS_LIST), PERSONAL("个人", FROM_PERSONAL_LIST), CELLECTION("收藏", FROM_COLLECT_LIST),
        SEARCH("搜索", FROM_SEARCH_LIST);

        private PostListFrom(String name, int code) {
            this.name = name;
            this.code = code;
        }

        private String name;
        private int code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i(TAG, "  排序 顺序  改变 了 5");
        // The list view exists only after the base view is created, so the divider is cleared
        // after super.onCreateView.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        listView.setDividerHeight(0);
        return view;
    }


    @Override
    protected void init() {
        // Arguments are read first because every branch below keys off fromWhere and title.
        if (bundle != null) {
            url = bundle.getString("key-url");
            fromWhere = bundle.getInt("key-int");
            title = bundle.getString("key-title");
            LogUtil.i(TAG, "fromwhere " + fromWhere);
            LogUtil.i(TAG, title + "  StandpointListFragment  initView ");
        }
        if (fromWhere == FROM_SQUARE_TERMINAL_LIST) {
            addWritePost();
        }
        // In focus mode, every tag except the all-tags one gets the write button. A Tag parcel
        // under key-bean adds a team header whose clicks come back to onHeaderClick.
        if (fromWhere == FROM_FOCUS_LIST) {
            LogUtil.i(TAG, "关注带入的标签   -> " + title);
            // 全部
            if (!title.contains("全部")) {
                addWritePost();
            }
            //标签信息
            Tag team = getArguments().getParcelable("key-bean");
            //互动立场列表头部
            if (team != null) {
                teamHeaderLayout = (TeamHeaderLayout) LayoutInflater.from(getActivity()).inflate(R.layout.team_headerview, null);
                teamHeaderLayout.setTeamHeaderClickLisenter(this);
                teamHeaderLayout.onCreate(teamHeaderLayout, team);
                listView.addHeaderView(teamHeaderLayout);
            }
        }
        if (fromWhere == FROM_NEWEST_LIST || fromWhere == FROM_HOT_LIST) {
            addWritePost();
        }
        // Only one of the following branches runs. The chain tests personal, collection and focus
        // before the catch-all below FROM_FOCUS_LIST, so mode 8 sets up no load view here.
        if (fromWhere == FROM_PERSONAL_LIST) {
            if (getArguments().getString("key-id") != null)
                id = Integer.parseInt(getArguments().getString("key-id"));
            loadView.getException().setImageResource(R.drawable.exception_404);
        } else if (fromWhere == FROM_COLLECT_LIST) {
            loadView.getNoData().setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_no_collect, 0, 0);
        } else if (fromWhere == FROM_FOCUS_LIST) {
            loadView.getException().setImageResource(R.drawable.nowifi);
            loadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData(true);
                }
            });
            // A true key-boolean marks this as the focus-team list that takes a placeholder item.
            if (bundle.getBoolean("key-boolean")) {
                isFocusTeamFragment = true;
                isAddPlaceHolderItem=true;
            }
        } else if (fromWhere < FROM_FOCUS_LIST) {
            loadView.getException().setImageResource(R.drawable.nowifi);
            loadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData(true);
                }
            });
        }
        loadView.setNoDataContent("暂时还没有消息喔");
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);

        // Header views and load-view settings are all in place before the base init runs.
        super.init();
    }

    /**
     * Pins a floating write button to the bottom-right corner of rootView with 20dp margins;
     * nothing is added when rootView is null. Logged-in users go to the write screen, with the
     * current title as the topic in square and focus modes and an empty one in hot and newest.
     * Everyone else goes to the login screen.
     */
    private void addWritePost() {
        if (rootView != null) {
            ImageView post = new ImageView(getActivity());
            post.setImageResource(R.drawable.write_post_bg);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int dp2Px = DisplayUtil.dip2px(getActivity(), 20);
            lp.bottomMargin = dp2Px;
            lp.rightMargin = dp2Px;

            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(AccountHelper.isLogin()){
                        if (fromWhere == FROM_SQUARE_TERMINAL_LIST) {
                            JumpUtils.toWriteStandpointActivity(getActivity(), StandpointListUpgradeFragment.this.title, fromWhere);
                        } else if (fromWhere == FROM_FOCUS_LIST) {
                            JumpUtils.toWriteStandpointActivity(getActivity(), StandpointListUpgradeFragment.this.title, fromWhere);
                        } else if(fromWhere == FROM_HOT_LIST||fromWhere == FROM_NEWEST_LIST){
                            JumpUtils.toWriteStandpointActivity(getActivity(),"",fromWhere);
                        }

                    }else{
                        JumpUtils.toLoginActivity(getActivity());
                    }

                }
            });
            rootView.addView(post, lp);
        }
    }


    @Override
    public void onResume() {
        LogUtil.i(TAG, " bundle   " + getArguments());
        // WritePostFragment sets this static flag after a post is published. The first instance to
        // resume resets paging to page 1, refreshes and clears the flag, so later instances do not
        // reload again.
        if (WritePostFragment.isStandpointRelease) {
            listView.setPageNo(1);
            onAutoPullDownRefresh();
            WritePostFragment.isStandpointRelease = false;

        }
        super.onResume();
    }

    @Override
    protected PullListAdapter<Post> getAdapter() {
        // Only the collection list wires delete clicks to removeCollectionStandpoint; in other
        // modes the listener stays null.
        adapter = new StandpointUpgradeAdapter(getActivity(), list);
        if(fromWhere==FROM_COLLECT_LIST){
            adapter.setOnItemDeleteListener(new StandpointUpgradeAdapter.OnItemDeleteListener() {
                @Override
                public void onDeleteClick(View v,int position,Post post) {
                    removeCollectionStandpoint(post,position);
                }
            });
        }
        return adapter;
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, not the raw position, indexes list. The size check and the
                // TeamHeaderLayout test stop header taps and ids beyond the end from opening a
                // post.
                int realPosition = (int) id;
                if (list != null && list.size() > realPosition && !(view instanceof TeamHeaderLayout))
                    JumpUtils.toStandpointTerminalActivity(getActivity(), list.get(realPosition), -1, realPosition);
            }
        };
    }

    @Override
    protected Class<PostListWrapper> getBeanClass() {
        return null;
    }

    @Override
    protected Type getType() {
        // Square mode receives one wrapped Topics object holding a name and its posts; every other
        // mode receives a wrapped list of posts. parse must cast along the same split.
        return fromWhere == FROM_SQUARE_TERMINAL_LIST ? new TypeToken<DataWrapper<Topics>>() {
        }.getType() : new TypeToken<DataListWrapper<Post>>() {
        }.getType();
    }

    @Override
    protected List<Post> parse(Object o) {
        // Returns null when o is null. An object of class PostListWrapper takes the first branch;
        // otherwise the same mode test as getType picks the cast. Square mode also stores the
        // topic name as title and shows it as the centre heading, and the write button later
        // passes that title on.
        List<Post> data = null;
        if (o != null && o instanceof PostListWrapper) {
            LogUtil.i(this, ((PostListWrapper) o).getData().toString());
            data = ((PostListWrapper) o).getData();
        } else if (o != null) {
            if (fromWhere == FROM_SQUARE_TERMINAL_LIST) {
                title = ((Topics) ((DataWrapper) o).getData()).getName();
                setCenter(title);
                data = ((Topics) ((DataWrapper) o).getData()).getTopics();
            } else {
                data = ((DataListWrapper) o).getData();
            }
        }

        return data;
    }

    @Override
    protected String getUrl() {
        // Before the list view exists, the bare url is returned.
        if (listView == null) {
            return url;
        }
        String addUrl = "";
        // For example, a focus title of A,B gives ?act=search&key=A%2CB, because Uri.encode
        // escapes the comma and writes non-ASCII text as UTF-8 percent escapes.
        if (fromWhere == FROM_FOCUS_LIST) {
            //已经关注的某一标签列表（标签编码后放进地址，可含中文和逗号）
            addUrl = "?act=search&key=" + Uri.encode(title);
        } else if (fromWhere == FROM_NEWEST_LIST) {
            addUrl = "";
        } else if (fromWhere == FROM_SQUARE_TERMINAL_LIST) {
            addUrl = "";
        }else if(fromWhere==FROM_COLLECT_LIST){
            // Collection and personal lists identify the user by login token and device id, and
            // act picks focus or my.
            addUrl="?token="+ AccountHelper.getLoginToken()+"&udid="+ DevUtil.getDeviceId(getActivity())+"&act=focus";
        }else if(fromWhere==FROM_PERSONAL_LIST){
            addUrl = "?token=" + AccountHelper.getLoginToken() + "&udid=" + DevUtil.getDeviceId(getActivity()) +
                    "&act=my";
        }else if (fromWhere== FROM_PERSONAL_TERMINAL_LIST) {
            // Reads key-id as an int on every call. For example, id 42 with token T gives
            // ?token=T&id=42, while -1 gives an empty id parameter. An absent key reads as 0, not
            // -1.
            id=bundle.getInt("key-id");
            addUrl="?token="+ AccountHelper.getLoginToken()
                    +"&id="+(id==-1?"":id);
        }else if (fromWhere == FROM_SEARCH_LIST) {
            addUrl = "";
        }
        LogUtil.i(this,url + addUrl);
        // Modes without a suffix (hot, newest, square, search) request the base url unchanged.
        return url + addUrl;
    }


    @Override
    protected boolean isSavePagerStatus() {
        return true;
    }

    @Override
    protected boolean isPullDown() {
        return true;
    }

    @Override
    protected boolean isPullUp() {
        return true;
    }

    /**
     * Because the tag is the class name, every instance of this fragment shares one pull-down time
     * tag, whatever its mode.
     */
    @Override
    protected String getPullDownTimeTag() {
        return this.getClass().getName();
    }

    @Override
    protected boolean isSaveTabStatus() {
        return true;
    }

    /**
     * Walks each post's content maps and only logs. String values are logged directly; for list
     * values, each string entry of every nested map is logged. It changes nothing and returns
     * nothing.
     */
    private void parseData(List<Post> list) {
        for (Post standpointPost : list) {
            List<Map<String, Object>> contents = standpointPost.getContent();
            for (Map<String, Object> map : contents) {
                Set<String> keys = map.keySet();
                for (String key : keys) {
                    Object value = map.get(key);
                    if (value instanceof String) {
                        LogUtil.i(TAG, value.toString());
                    } else if (value instanceof List) {
                        List<Map<String, String>> temp = (List<Map<String, String>>) value;
                        for (Map<String, String> item : temp) {
                            Set<String> voteItme = item.keySet();
                            for (String itemKey : voteItme) {
                                if (item.get(itemKey) instanceof String) {
                                    LogUtil.i(TAG, item.get(itemKey));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private TeamHeaderLayout teamHeaderLayout;

    @Override
    public void onHeaderClick(View v) {
    }

    /**
     * position is the index given when delete was clicked. On success that post is removed from
     * list and the adapter refreshed.
     */
    private void removeCollectionStandpoint(final Post newest, final int position) {
        // Sends a form POST with caching off, carrying the device id, the login token, type 4 and
        // the post id as tid.
        Ion.with(getActivity()).load("https://api.sports-app.example/user/api/favor/del")
                .noCache().setBodyParameter("udid", DevUtil.getDeviceId(MApplication.getInstance()))
                .setBodyParameter("token", AccountHelper.getLoginToken()).setBodyParameter("type", "4")
                .setBodyParameter("tid", newest.getId()+"")
                .asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject jsonObject) {
                // Only the server's code 0 counts as success; a refusal (a lapsed login, say) keeps
                // the post and says so.
                if (e == null && jsonObject != null && jsonObject.get("code") != null
                        && jsonObject.get("code").getAsInt() == 0) {
                    ToastUtils.showWarningToast(MApplication.getInstance(), "取消收藏成功");
                    // list is the same list the adapter was built with in getAdapter. Removal
                    // matches by object and drops the first equal post, so notifyDataSetChanged
                    // must follow it.
                    list.remove(newest);
                    adapter.notifyDataSetChanged();
                    WelnoriaCollectHelper.onTerminalCollectDelete(newest.getId() + "");
                } else {
                    ToastUtils.showWarningToast(MApplication.getInstance(), "取消收藏失败");
                }


            }
        });
    }

}
