package com.welnoria.app.activity.league;

import android.os.Bundle;

import com.welnoria.app.activity.home.PostsFragment;
import com.welnoria.app.model.League;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaguePostFragment extends PostsFragment {
	@Override
	public String getUrl() {
		return "http://api.sportsapp.example/bbs/api/topic/list";
	}
	 private String topic;
	 @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets topic only from a League. getParamsKV resolves it again on every call.
		League league= (League) getArguments().getSerializable("key_bean");
		if(league!=null){
			topic = league.getName();
		}
	 }
	
	 @Override
	public Map<String, List<String>> getParams() {
		return null;
	 	}

	@Override
	public Map<String, String> getParamsKV() {
		// "act" is always "subject". The key falls back to "key_string", which LeagueFragment
		// fills with the league name, and is left out when neither gives a topic.
		Map<String, String> map = new HashMap<String, String>();
		map.put("act", "subject");
		League league= (League) getArguments().getSerializable("key_bean");
		if(league!=null){
			topic = league.getName();
		}else {
			topic = getArguments().getString("key_string");
		}
		
		if(topic!=null){
			map.put("key", topic);
		}
		return map;
	 	}
}
