/*
 * Lists forum standpoint posts about one team, on top of PullListSaveFragment. This class supplies
 * the base class with the request URL, the Gson type, the parser and the adapter. init reads the
 * Team from the "key-bean" bundle entry, and its name is used both as the search key in getUrl and
 * as the team name passed to the write screen. A floating write button is added to rootView; it
 * opens the write screen when the user is logged in and the login screen otherwise.
 */
package com.welnoria.app.dynamic.ui;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.welnoria.app.R;
import com.welnoria.app.dynamic.ui.savefragment.PullListSaveFragment;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.model.Post;
import com.welnoria.app.model.update.PostListWrapper;
import com.welnoria.app.model.update.Team;
import com.welnoria.app.standpoint.StandpointUpgradeAdapter;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.util.DisplayUtil;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.view.pulllistview.PullListAdapter;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 作用：球队论坛 观点
 */
public class TeamStandPointFragment  extends PullListSaveFragment<Post> {
    /**传送过来的对象**/
    private Team hotTeam;
    
    /**
     * Stored and returned by the accessors; nothing in this class calls refresh on it.
     */
    private TeamFoucsNumCallBack callback;
    
    
   
    public TeamFoucsNumCallBack getCallback() {
		return callback;
	}



	public void setCallback(TeamFoucsNumCallBack callback) {
		this.callback = callback;
	}



	@Override
    protected void init() {
        // The base init runs before bundle and rootView are read here.
        super.init();
        if (bundle != null) {
            // hotTeam may stay null; getUrl then searches with an empty key and the write screen
            // receives a null team name.
            hotTeam = (Team) bundle.getSerializable("key-bean");
            if (hotTeam != null) {
                LogUtil.i(this, "球队信息  "+hotTeam.toString());
                
            }
        }
      //发表文章
      onAddWritePost();
    }

    /**
     * 发表文章
     */
    private void onAddWritePost() {
        // Without rootView no button is added. The alignment rules only take effect when rootView
        // is a RelativeLayout.
        if (rootView != null) {
            RelativeLayout.LayoutParams params;
            ImageView writePost = new ImageView(getActivity());
            writePost.setImageResource(R.drawable.write_post_bg);
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // One 20dp value, converted to pixels, is used for both the bottom and the right
            // margin.
            int px = DisplayUtil.dip2px(getActivity(), 20.0F);
            params.bottomMargin = px;
            params.rightMargin = px;
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            writePost.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Login is checked at click time, so logging in later enables writing without
                    // rebuilding the button.
                    if (AccountHelper.isLogin()) {
                        String teamName = null;
                        if (hotTeam != null) {
                           
                            teamName = hotTeam.getName();
                        }
                        JumpUtils.toWriteStandpointActivity(getActivity(), teamName, 2);
                    } else {
                        JumpUtils.toLoginActivity(getActivity());
                    }
                }
            });
            rootView.addView(writePost, params);
        }
    }

    @Override
    protected PullListAdapter getAdapter() {
        // The adapter wraps the base class's list, the same list the item click listener indexes.
        return new StandpointUpgradeAdapter(getActivity(), list);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        if (loadView != null) {
            // All load view states are hidden as soon as the view is built.
            setLoadViewVisible(false, false, false);
        }
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id) {
                // The row id, not the position argument, is cast to int and used as the list
                // index. The size check stops out-of-range ids: with 3 posts, an id of 5 is
                // ignored.
                int position = (int) id;
                if (list != null && list.size() > position) {
                    JumpUtils.toStandpointTerminalActivity(getActivity(), list.get(position), 0, position);
                }
            }
        };
    }

    @Override
	protected Class getBeanClass() {
		// No bean class is given; getType describes the response shape instead.
		return null;
	}

	@Override
    protected Type getType() {
        // The anonymous TypeToken subclass keeps the generic DataListWrapper<Post> type, which a
        // plain class literal would erase.
        return new TypeToken<DataListWrapper<Post>>() {
        }.getType();
    }

    @Override
    protected List<Post> parse(Object d) {
        List<Post> parseList = null;
        // A PostListWrapper is read directly. Any other non-null object is cast to
        // DataListWrapper, which throws ClassCastException if it is not one. A null input returns
        // null.
        if (d != null && d instanceof PostListWrapper) {
        	LogUtil.i(this, ((PostListWrapper)d).getData().toString());
            parseList = ((PostListWrapper)d).getData();
        
        } else if (d != null) {
            DataListWrapper<Post> listWrapper = (DataListWrapper<Post>) d;
            LogUtil.i(getClass().getName(), "解析泛型类型结果  "+listWrapper.getData());
            parseList = listWrapper.getData();
           
        }
        return parseList;
    }

    @Override
    protected String getUrl() {
    	LogUtil.i(this, "http://api.sportsapp.example/bbs/api/topic/list?act=search&key=" + ((hotTeam != null) ? hotTeam.getName() : ""));
        // The team name is URI-encoded in the request, although the log line above prints it raw.
        // With no team the key is empty.
        return "http://api.sportsapp.example/bbs/api/topic/list?act=search&key=" + ((hotTeam != null) ? Uri.encode(hotTeam.getName()) : "");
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

    @Override
    protected String getPullDownTimeTag() {
        // The class name is the same for every instance, so all instances share one last-refresh
        // time tag.
        return getClass().getName();
    }

    @Override
    protected boolean isSaveTabStatus() {
        return false;
    }
    
    public interface TeamFoucsNumCallBack {
    	
    	public void refresh();
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	// The same page label must be used in onPageStart and onPageEnd so the pair stays matched.
    	MobclickAgent.onPageEnd("球队终端页");
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	MobclickAgent.onPageStart("球队终端页");
    }
}
