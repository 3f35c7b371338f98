/*
 * Lists the signed-in user's comments from the comment endpoint and lets the user reply to one in
 * place. The pull-list base class loads pages into list using getUrl and getType and shows them
 * through getPullListAdapter. This class adds a PostEditLayout to the base layout's bottom
 * container and keeps it hidden until a row is tapped. A tap points the editor at that comment and
 * sets a hint, and a tap while the editor is open closes it. The editor reports back through the
 * PostEditEventListener callbacks, and it also receives the fragment's activity results and view
 * teardown.
 */
package com.welnoria.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.welnoria.app.R;
import com.welnoria.app.activity.base.pullsavefragment.PullSaveFragment;
import com.welnoria.app.activity.post.PostEditEventListener;
import com.welnoria.app.activity.post.PostEditLayout;
import com.welnoria.app.adapter.CommentAdapter;
import com.welnoria.app.model.Comment;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.util.SoftInputUtils;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.lang.reflect.Type;

/**
 * 用户帖子评论界面</br>
 *
 */
public class UserMessageByReplyFragment extends PullSaveFragment<Comment, Comment> implements PostEditEventListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 底部回复布局容器
     */
	private LinearLayout bottomView;
    /**
     * 发表回复布局
     */
    private PostEditLayout postEditLayout;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is built first, and the bottom container is then looked up in rootView.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        bottomView = (LinearLayout)rootView.findViewById(R.id.pull_bottom_layout);
        // The editor is inflated with no parent, so its layout params are given when it is added
        // to bottomView below.
        postEditLayout = (PostEditLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_post_edit, null);
        postEditLayout.setActivity(getActivity());
        // initBottomView runs twice: once here as a session editor keyed by the key_string
        // argument, and again after attaching as a comment editor with no key, which is the last
        // setup applied.
        postEditLayout.initBottomView(this,  rootView, null, null, getArguments().getString("key_string"), PostEditLayout.TYPE_SESSION);
        postEditLayout.setEventListener(this);
        bottomView.addView(postEditLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        postEditLayout.initBottomView(this,  rootView, null, null, null, PostEditLayout.TYPE_COMMENT);
        // The editor starts hidden and only appears after a row is tapped.
        postEditLayout.setVisibility(View.GONE);
        return view;
    }
    
    @Override
    public PullListAdapter<Comment> getPullListAdapter() {
        return new CommentAdapter(getActivity(), list, true);
    }

    @Override
    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap works as a toggle: while the editor is showing, a tap only hides it and
                // the keyboard and does not retarget it.
                if(postEditLayout.getVisibility() == View.VISIBLE){
                    postEditLayout.setVisibility(View.GONE);
                    SoftInputUtils.closedSoftInput(getActivity());
                }else if ((int) id >= 0) {
                	postEditLayout.setVisibility(View.VISIBLE);
                	Comment bean = getAdapter().getList().get((int)id);
                    String reply = String.valueOf(bean.getFloor());
                    String id2 = String.valueOf(bean.getId());
                    postEditLayout.setCommentId(id2);
                    // The thread id is joined with "" to turn it into the string setSid takes.
                    postEditLayout.setSid(bean.getTid()+"");
                    // Hint example: floor 3 by nickname A gives "回复3楼A:". With no user and a blank
                    // anon name, the hint stays empty.
                    String hint = "";
                    if(bean.getUser() != null){
                    	hint = "回复" +reply + "楼" + bean.getUser().getNickname() +":";
                    }else if(bean.getAnon() != null && bean.getAnon().trim().length() > 0){
                    	hint = "回复" +reply + "楼" + bean.getAnon() +":";
                    }
                    postEditLayout.getEditText().setHint(hint);
                    // Focus is moved to the field before the keyboard opens, so typing goes into
                    // the reply box.
                    postEditLayout.getEditText().requestFocus();
                    SoftInputUtils.openSoftInput(getActivity());
                }
            }
        };
    }

    @Override
    public String getUrl() {
        return "http://api.forum.example/bbs/api/comment/my";
    }

    @Override
    public Type getType() {
        return new TypeToken<DataListWrapper<Comment>>() {
        }.getType();
    }

	@Override
	public void onPostReplaySucess() {
	}

	@Override
	public void onCommentReplaySucess() {
		// After a comment reply succeeds, the editor is hidden; the keyboard is not closed here.
		postEditLayout.setVisibility(View.GONE);
	}

	@Override
	public void onImageSelected() {
	}

	@Override
	public void onImageRemoved() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Every activity result this fragment gets is passed on to the editor after the base class
        // handles it.
        postEditLayout.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The editor is torn down after the base view is destroyed.
		postEditLayout.onDestory();
	}
}
