/*
 * Loads the standings of either a league or a single team, turns the JSON reply into list entries
 * and hands them to ScoreBoardAdapter through the base fragment. The id read in init feeds both
 * the request URL and the adapter's highlighted team, so init has to run before getUrl and
 * getAdapter. Tapping a standings row opens the screen of that team.
 */
package com.welnoria.app.dynamic.ui.league;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welnoria.app.model.Score;
import com.welnoria.app.model.ScoreParent;
import com.welnoria.app.model.update.Team;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.view.pulllistview.PullPinnedHeaderListItem;

import java.util.ArrayList;
import java.util.List;

public class ScoreBoardFragment extends LeagueItemBaseFragment {
	private String TAG = "ScoreBoardFragment";
	private String id; 

	
	@Override
	protected void init() {
		super.init();
		Bundle bundle = getArguments();
		if (bundle != null) {
			id = bundle.getString("key-id");
		}
		// Defaulting to an empty string keeps the string "null" out of the URL and lets getAdapter
		// treat the id as absent.
		if(id == null){
			id = "";
		}
	}
	
	
	@Override
	protected String getUrl() {
		Bundle bundle = getArguments();
		String url = bundle.getString("key-string");
		// Only the argument value "team" selects the team endpoint with team_id; any other value,
		// including none, selects the league endpoint with league_id.
		if(url != null && url.equals("team")){
			LogUtil.i(TAG, "http://api.scores.example/match/api/team_score.jsp?team_id=" + id);
			url = "http://api.scores.example/match/api/team_score.jsp?team_id=" + id;
		}else{
			LogUtil.i(TAG, "http://api.scores.example/match/api/league_score.jsp?league_id=" + id);
			url = "http://api.scores.example/match/api/league_score.jsp?league_id=" + id;
		}
		return url;
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id, not the position, indexes list; the checks skip the header entry,
				// which holds no Score, and any id outside the list.
				int pos = (int)id;
				if(list != null && pos >= 0 && list.size() > pos && list.get(pos) != null && list.get(pos).getItem() instanceof Score){
					Score score = (Score) list.get(pos).getItem();
					Team hotTeam = new Team();
					hotTeam.setId(score.getTeamId()+"");
					hotTeam.setIcon(score.getTeamIcon());
					hotTeam.setName(score.getTeamName());
					
					JumpUtils.toTeamTerminalActivity(getActivity(), hotTeam);
				}
			}
		};
	}

	@Override
	protected LeagueItemBaseAdapter getAdapter() {
		LeagueItemBaseAdapter adapter = null;
		// A non-empty id must be a decimal integer here, since Integer.parseInt throws otherwise;
		// it becomes the team the adapter highlights.
		if(id != null && id.length() > 0){
			adapter = new ScoreBoardAdapter(getActivity(), list, Integer.parseInt(id));
		}else{
			adapter = new ScoreBoardAdapter(getActivity(), list);
		}
		return adapter;
	}

	@Override
	protected List<PullPinnedHeaderListItem> parse(JsonObject json) {
		List<PullPinnedHeaderListItem> temp = null;
		if (json != null) {
			Gson gson = new Gson();
			// Returns null when the reply or its datum is missing; otherwise fcount goes to the
			// host screen and the score list becomes entries.
			ScoreParent sp = gson.fromJson(json, ScoreParent.class);
			if (sp != null && sp.getDatum() != null) {
				setTopRightFocusCount(sp.getDatum().getFcount());
				temp = getList(sp.getDatum().getLists());
			}
		}
		return temp;
	}

	/**
	 * Always starts with one type 1 entry carrying a placeholder object, then one type 0 entry per
	 * Score in order; a null input yields just that first entry.
	 */
	private List<PullPinnedHeaderListItem> getList(List<Score> temp) {
		List<PullPinnedHeaderListItem> list = new ArrayList<PullPinnedHeaderListItem>();
		list.add(new PullPinnedHeaderListItem(1, new Object()));
		if (temp != null) {
			for (int i = 0, size = temp.size(); i < size; i++) {
				list.add(new PullPinnedHeaderListItem(0, temp.get(i)));
			}
		}
		
		return list;
	}
	
	private void setTopRightFocusCount(int count){
		if(getActivity() instanceof LeagueActivity){
			((LeagueActivity)getActivity()).setFocusCount(count);
		}
	}

	@Override
	public void onLigthHotTeam() {
		super.onLigthHotTeam();
	}
	
	
}
