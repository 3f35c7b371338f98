package com.welnoria.app.activity.league;

import java.util.HashMap;
import java.util.Map;

public class LeagueMatchLastFragment extends LeagueMatchFragment {
	
	@Override
	public String getUrl() {
		return "http://api.sportsapp.example/league/api/match/list";
	}
	@Override
	public Map<String, String> getParamsKV() {
		Map<String,String> kv = new HashMap<String, String>();
		if(league!=null){
			kv.put("id", league.getId()+"");
		}else if(leagueId !=null){
			kv.put("id", leagueId);
		}
		return kv;
	}
}
