package com.welnoria.app.activity.ta;

import android.os.Bundle;

import com.welnoria.app.activity.home.PostsFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ta的态度: the posts one user has published, tab 1 of PersonalTerminalFragment. The uid comes
 * under "key_string"; like the comment tab, the request is made for that uid, not for the
 * logged-in account.
 */
public class PersonalPostFragment extends PostsFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setAddParamToken(false);
		setAddParamUid(false);
		setAddParaUdid(false);
		super.onCreate(savedInstanceState);
	}

	@Override
	public String getUrl() {
		return "http://api.forum.example/bbs/api/topic/list";
	}

	@Override
	public Map<String, List<String>> getParams() {
		Map<String, List<String>> map = new HashMap<String, List<String>>();
		List<String> act = new ArrayList<String>();
		act.add("my");
		map.put("act", act);
		return map;
	}

	@Override
	public Map<String, String> getParamsKV() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", getArguments().getString("key_string"));
		return map;
	}
}
