/*
 * Lists a league's matches grouped by date key as a pull-to-refresh list with one header row per
 * key. onCreate reads the League bean, the id string and an optional "key_id" value; getParamsKV
 * sends these as id and rid to the match list endpoint. getSubType makes the response decode as a
 * DataWrapper holding a map from key to match list. parse flattens that map into one list in which
 * each key's header Match is followed by its matches.
 */
package com.welnoria.app.activity.league;

import android.os.Bundle;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welnoria.app.activity.base.pullsavefragment.PullPinnedHeaderSaveFragment;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.League;
import com.welnoria.app.model.Match;
import com.welnoria.app.model.Wrapper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LeagueMatchFragment extends PullPinnedHeaderSaveFragment<Match, Map<String, List<Match>>> {
	private static final String TAG = "LeagueMatchFragment";
	/**
	 * Protected so LeagueMatchLastFragment can build its own parameters from the same values.
	 */
	protected League league;
	protected String leagueId;
	private String rid;

	@Override
	public boolean isSavePagerInstance() {
		return true;
	}
	
	@Override
	public void initDataView(boolean isCreate) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		league = (League) getArguments().getSerializable("key_bean");
		// Both arguments are read every time; getParamsKV decides which one wins.
		leagueId = getArguments().getString("key_string");
		rid = getArguments().getString("key_id");
	}

	@Override
	public PullListAdapter<Match> getPullListAdapter() {
		return new MatchAdapter(getActivity(), list);
	}
	
	@Override
	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return null;
	}

	@Override
	public String getUrl() {
		return "http://api.sportsapp.example/league/api/match/list";
	}

	@Override
	public Map<String, List<String>> getParams() {
		return null;
	}
	@Override
	public Map<String, String> getParamsKV() {
		Map<String,String> kv = new HashMap<String, String>();
		if(league!=null){
			// The bean takes priority: a league with id 42 sends id "42" even when key_string
			// holds a different value. With neither, no id is sent.
			kv.put("id", league.getId()+"");
		}else if(leagueId !=null){
			kv.put("id", leagueId);
		}
		// rid is sent only when a "key_id" argument was given.
		if(rid!=null){
			kv.put("rid", rid);
		}
		return kv;
	}

	@Override
	public List<Match> parse(JsonObject jsonObject) {
		return null;
	}

	

	@Override
	public List<Match> parse(DataWrapper<Map<String, List<Match>>> wrapper) {
		List<Match> temp = null;
		// A null wrapper or null data returns null rather than an empty list.
		if (wrapper != null && wrapper.getData() != null) {
			Map<String, List<Match>> map = wrapper.getData();
			if (map != null) {
				LogUtil.i(TAG, map.toString());
				// Rows follow the map's own key order; Gson's default map type keeps the order in
				// which keys appear in the JSON.
				Iterator<String> iterator = map.keySet().iterator();
				temp = new ArrayList<Match>();
				// each date becomes a header row followed by that day's matches
				while (iterator.hasNext()) {
					String key = iterator.next();
					Match bean = new Match();
					bean.setDate(key);
					bean.setMatchItemType(1);
					temp.add(bean);
					// For {"A": [m1, m2], "B": [m3]}, the list becomes [header A, m1, m2, header
					// B, m3]. A key mapped to null makes addAll throw a NullPointerException.
					temp.addAll(map.get(key));
				}
				LogUtil.i(TAG, temp.toString());
			}
		}
		return temp;
	}

	@Override
	public Type getType() {
		return null;
	}

	@Override
	public Type getSubType() {
		return new TypeToken<DataWrapper<Map<String, List<Match>>>>() {
		}.getType();
	}

	@Override
	public Class<? extends Wrapper> getBeanClass() {
		return null;
	}
}
