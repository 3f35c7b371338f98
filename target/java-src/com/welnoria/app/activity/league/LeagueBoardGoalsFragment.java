package com.welnoria.app.activity.league;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welnoria.app.activity.base.pullsavefragment.PullPinnedHeaderSaveFragment;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.League;
import com.welnoria.app.model.Team;
import com.welnoria.app.model.Wrapper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 积分榜
 * 
 */
public class LeagueBoardGoalsFragment extends PullPinnedHeaderSaveFragment<Team, Team> {
	private final static String TAG = "LeagueBoardGoalsFragment";
	@Override
	public boolean isSavePagerInstance() {
		return true;
	}
	private League league;
	private String leagueId;
	private Team header;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The league id comes from the "key_bean" League when present, otherwise from the
		// "key_string" argument. Arguments must be set.
		league = (League) getArguments().getSerializable("key_bean");
		if(league!=null){
			 leagueId = league.getId()+"";
		}else {
			leagueId = getArguments().getString("key_string");
		}
	}
	@Override
	public PullListAdapter<Team> getPullListAdapter() {
		LogUtil.i(TAG, list.size() + " " + list.toString());
		return new LeagueGoalsAdapter(getActivity(), list);
	}

	@Override
	public String getUrl() {
		return "http://api.sportsapp.example/league/api/league/scores";
	}

	@Override
	public Map<String, List<String>> getParams() {
		return null;
	}

	

	

	@Override
	public List<Team> parse(DataListWrapper<Team> wrapper) {
			// the first row is the pinned column header
			if(header==null){
				header =new Team();
				header.setTeamItemType(1);
				list.add(header);
			}
			return  wrapper.getData();
	}

	@Override
	public List<Team> parse(DataWrapper<Team> wrapper) {
		return null;
	}

	@Override
	public List<Team> parse(JsonObject jsonObject) {
		return null;
	}
	
	@Override
	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return null;
	}

	@Override
	public Class<? extends Wrapper> getBeanClass() {
		return null;
	}
	@Override
	public Map<String, String> getParamsKV() {
		Map<String,String> map =new HashMap<String, String>();
		// The id is sent only when non-empty. The map itself is never null.
		if(!TextUtils.isEmpty(leagueId)){
			map.put("id", leagueId);
		}
		return map;
	}
	@Override
	public Type getType() {
		// The response is deserialized as DataListWrapper<Team>, and that wrapper is what
		// parse(DataListWrapper) receives.
		return new TypeToken<DataListWrapper<Team>>() {
		}.getType();
	}
	@Override
	public Type getSubType() {
		return null;
	}
}
