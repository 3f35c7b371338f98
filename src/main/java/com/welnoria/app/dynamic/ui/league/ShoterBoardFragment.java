/*
 * Loads a league's top scorers from the scorer endpoint, using the league id from the fragment
 * arguments, and hands the parsed entries to ShoterBpardAdapter; rows get no click listener.
 */
package com.welnoria.app.dynamic.ui.league;

import android.os.Bundle;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welnoria.app.model.Shoter;
import com.welnoria.app.model.ShoterParent;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.view.pulllistview.PullPinnedHeaderListItem;

import java.util.ArrayList;
import java.util.List;

public class ShoterBoardFragment extends LeagueItemBaseFragment {

	private String TAG = "ShoterBoardFragment";
	private String url;

	@Override
	protected void init() {
		super.init();
		Bundle bundle = getArguments();
		// The id is appended only when arguments exist; without them the request goes out with an
		// empty league_id.
		url = "http://api.scores.example/match/api/league_scorer.jsp?league_id=";
		if(bundle != null){
			url = url +bundle.getString("key-id");
		}
	}
	
	
	@Override
	protected String getUrl() {
		LogUtil.i(TAG, "射手榜:" + url);
		return url;
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return null;
	}

	@Override
	protected LeagueItemBaseAdapter getAdapter() {
		return new ShoterBpardAdapter(getActivity(), list);
	}

	@Override
	protected List<PullPinnedHeaderListItem> parse(JsonObject json) {
		List<PullPinnedHeaderListItem> temp = null;
		if(json != null){
			Gson gson = new Gson();
			ShoterParent sp = gson.fromJson(json, ShoterParent.class);
			// Returns null when the reply is missing or Gson yields no object.
			if(sp != null){
				temp = getList(sp.getData());
			}
		}
		return temp;
	}

	/**
	 * Unlike the standings list, a null data list gives null rather than a list holding only the
	 * first entry. Otherwise one type 1 placeholder entry comes first, followed by one type 0
	 * entry per Shoter.
	 */
	private List<PullPinnedHeaderListItem> getList(List<Shoter> temp) {
		List<PullPinnedHeaderListItem> list = null;
		if(temp != null){
			list = new ArrayList<PullPinnedHeaderListItem>();
			list.add(new PullPinnedHeaderListItem(1, new Object()));
			
			for (int i = 0, size = temp.size(); i < size; i++) {
				list.add(new PullPinnedHeaderListItem(0, temp.get(i)));
			}
			
			LogUtil.e("dev", "list : " + list.size());
			
		}
		return list;
	}

}
