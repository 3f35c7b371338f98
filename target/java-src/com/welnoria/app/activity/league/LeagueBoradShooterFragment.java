package com.welnoria.app.activity.league;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.welnoria.app.R;
import com.welnoria.app.activity.base.pullsavefragment.PullSaveFragment;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.model.League;
import com.welnoria.app.model.Member;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 射手榜
 * 
 */
public class LeagueBoradShooterFragment extends PullSaveFragment<Member, Member> {
	private League league;
	private String leagueId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same id resolution as the standings table: the League id first, then the "key_string"
		// argument.
		league = (League) getArguments().getSerializable("key_bean");
		if(league!=null){
			 leagueId = league.getId()+"";
		}else {
			leagueId = getArguments().getString("key_string");
		}
	}
	@Override
	public PullListAdapter<Member> getPullListAdapter() {
		return new LeagueShooterAdapter(getActivity(), list);
	}

	@Override
	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return null;
	}
	
	@Override
	public void initDataView(boolean isCreate) {
	}

	@Override
	public String getUrl() {
		return "http://api.sportsapp.example/league/api/league/goals";
	}

	@Override
	public Map<String, String> getParamsKV() {
		Map<String,String> map =new HashMap<String, String>();
		// With no league id the request goes out with no parameters.
		if(!TextUtils.isEmpty(leagueId)){
			map.put("id", leagueId);
		}
		return map;
	}

	@Override
	public Type getType() {
		return new TypeToken<DataListWrapper<Member>>() {
		}.getType();
	}
	@Override
	public void addHeaderView() {
		// The column heading is added as a list header view after the base headers, so it stays
		// above the shooter rows. It is inflated without a parent.
		super.addHeaderView();
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_shooter_top,null,false);
		listView.addHeaderView(v);
	}
}
