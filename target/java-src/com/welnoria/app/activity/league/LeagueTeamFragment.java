package com.welnoria.app.activity.league;

import android.os.Bundle;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists a league's teams, with a pinned header before each team.
 */
public class LeagueTeamFragment extends PullPinnedHeaderSaveFragment<Team,Team> {


	private String TAG = "LeagueTeamFragment"; 
	private League league; 
	private String leagueId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The id comes from the passed league when there is one, otherwise from the "key_string"
		// argument.
		league = (League)getArguments().getSerializable("key_bean");
		LogUtil.i(TAG, "league *********** "+league);
		LogUtil.i(TAG, "league" + league);

		if (league!=null) {
			leagueId=league.getId()+"";
		}else {
			
			leagueId=getArguments().getString("key_string");
		}
	}





	@Override
	public boolean isSavePagerInstance() {
		return true;
	}

	@Override
	public List<Team> parse(DataListWrapper<Team> data) {
		// Each team yields a type-1 header carrying its name, followed by the team itself. For
		// example, [A, B] becomes [header A, A, header B, B]. data.getData() must not be null.
		List<Team> temp = new ArrayList<Team>();
		List<Team> list = data.getData();
		for (Team team : list) {
			Team header = new Team();
			header.setItemType(1);
			header.setName(team.getName());
			temp.add(header);
			temp.add(team);
		}
		return temp;
	}



	@Override
	public PullListAdapter<Team> getPullListAdapter() {
		// The adapter works on the fragment's own list.
		return new LeagueTeamAdapter(getActivity(), list);
	}

	@Override
	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return null;
	}

	@Override
	public String getUrl() {
		return "https://api.sports.example/league/api/team/list";
	}

	@Override
	public Map<String,String> getParamsKV(){
		Map<String,String> map = new HashMap<String, String>();
		// The league id is the only request parameter.
		map.put("id", leagueId);
		return map;
	}

	@Override
	public Type getType() {
		return new TypeToken<DataListWrapper<Team>>(){
		}.getType();
	}

	/**
	 * This screen's data is described by getType and parse(DataListWrapper). The variants below
	 * return null.
	 */
	@Override
	public List<Team> parse(JsonObject jsonObject) {
		return null;
	}

	@Override
	public List<Team> parse(DataWrapper<Team> data) {
		return null;
	}

	@Override
	public Map<String, List<String>> getParams() {
		return null;
	}

	@Override
	public Type getSubType() {
		return null;
	}

	@Override
	public Class<? extends Wrapper> getBeanClass() {
		return null;
	}


}
