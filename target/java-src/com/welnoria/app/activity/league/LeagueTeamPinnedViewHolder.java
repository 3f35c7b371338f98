package com.welnoria.app.activity.league;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.Team;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

/**
 * Header row for type-1 team items that shows only the team name.
 */
public class LeagueTeamPinnedViewHolder extends PullItemViewHolder<Team> {

	private TextView tvTeamName;
	private Context context;
	
	
	public LeagueTeamPinnedViewHolder(Context context) {
		this.context = context;
	}
	@Override
	public void binderData(int position, Team data) {
		// Calling getView inflates on first use, so tvTeamName is set before the text is written.
		if (data != null && getView()!=null) {
			setTextDefault(tvTeamName, data.getName());
		}
	}

	@Override
	public View getView() {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.listitem_team_header, null);

			tvTeamName = (TextView) view.findViewById(R.id.team_name);
		}
		return view;
	}

}
