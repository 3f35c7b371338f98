package com.welnoria.app.activity.search;

import android.os.Bundle;

import com.welnoria.app.activity.home.PostsFragment;
import com.welnoria.app.model.Association;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 帖子聚合页 */
public class SearchTopicPostFragment extends PostsFragment {

	private String key;
	private List<Association> clubs;
	public static boolean isDeletePost = false;// 是否是删帖
	public static boolean isPublishPost = false;// 是否是发帖

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.key = getArguments() == null ? "" : getArguments().getString("key_string");
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isDeletePost || isPublishPost) {// 删帖、发帖时 刷新
			listView.onAutoPullDown();
		}
	}

	@Override
	public void onRequsetComplete() {
		super.onRequsetComplete();
		isDeletePost = false;
		isPublishPost = false;
	}

	@Override
	public String getUrl() {
		return "http://api.54qiumi.com/bbs/api/topic/list";
	}

	@Override
	public Map<String, String> getParamsKV() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("act", "subject");
		map.put("key", key);
		return map;
	}

}
