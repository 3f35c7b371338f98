package com.welnoria.app.activity.ta;

import android.os.Bundle;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.welnoria.app.activity.base.pullsavefragment.PullSaveFragment;
import com.welnoria.app.adapter.CommentAdapter;
import com.welnoria.app.model.Comment;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class PersonalCommentFragment extends PullSaveFragment<Comment, Comment> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setAddParamToken(false);
		setAddParamUid(false);
		setAddParaUdid(false);
		super.onCreate(savedInstanceState);

	}

	@Override
	public PullListAdapter<Comment> getPullListAdapter() {
		return new CommentAdapter(getActivity(), list);
	}

	@Override
	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return null;
	}

	@Override
	public String getUrl() {
		return "http://api.54qiumi.com/bbs/api/comment/my";
	}

	@Override
	public Map<String, String> getParamsKV() {
		HashMap<String, String> map = new HashMap<String, String>();
		String uid = getArguments().getString("key_string");
		map.put("uid", uid);
		return map;
	}

	@Override
	public Type getType() {
		return new TypeToken<DataListWrapper<Comment>>() {
		}.getType();
	}
}
