/*
 * Binds one Team to a standings-style row. binderData calls getView, which inflates the layout and
 * looks up its text views on first use, so the first bind also creates the views. Later binds
 * reuse the same view. The rank column is hidden, the name falls back from the team field to the
 * name field, and each count is turned into text by concatenation, so a zero count shows "0".
 */
package com.welnoria.app.activity.league;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.Team;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

/**
 * Type-0 row under a team's pinned header: the team's record (played, won, drawn, lost, goals for
 * and against, points) in the standings row layout, without a rank.
 */
public class LeagueTeamViewHolder extends PullItemViewHolder<Team> {
	private Context context;
	private TextView tvNum;
	private TextView tvName;
	private TextView tvRound;
	private TextView tvWin;
	private TextView tvDraw;
	private TextView tvLoss;
	private TextView tvGoalsGet;
	private TextView tvGoalsLost;
	private TextView tvScore;

	public LeagueTeamViewHolder(Context context) {
		this.context = context;
	}

	@Override
	public void binderData(int position, Team team) {
		// A null team returns early and leaves the row showing whatever it last held.
		if (getView() == null || team == null)
			return;
		setVisivle(tvNum, false);
		// The name field is used only when getTeam() is null; an empty team string is still shown
		// as is.
		setTextDefault(tvName, team.getTeam() != null ? team.getTeam() : team.getName());
		setTextDefault(tvRound, team.getCount() + "");
		setTextDefault(tvWin, team.getWin() + "");
		setTextDefault(tvDraw, team.getDraw() + "");
		setTextDefault(tvLoss, team.getLoss() + "");
		setTextDefault(tvGoalsGet, team.getGoals() + "");
		// getFnumble is the goals against.
		setTextDefault(tvGoalsLost, team.getFnumble() + "");
		setTextDefault(tvScore, team.getScore() + "");
	}

	@Override
	public View getView() {
		if (view == null) {
			// Inflating without a parent means any layout parameters set on the row's root in the
			// layout file are not applied.
			view = LayoutInflater.from(context).inflate(
					R.layout.listitem_goals_team_max, null);
			tvNum = (TextView) view.findViewById(R.id.tv_num);
			tvName = (TextView) view.findViewById(R.id.tv_name);
			tvRound = (TextView) view.findViewById(R.id.tv_count);
			tvWin = (TextView) view.findViewById(R.id.tv_win);
			tvDraw = (TextView) view.findViewById(R.id.tv_draw);
			tvLoss = (TextView) view.findViewById(R.id.tv_loss);
			tvGoalsGet = (TextView) view.findViewById(R.id.tv_goals_win);
			tvGoalsLost = (TextView) view.findViewById(R.id.tv_goals_loss);
			tvScore = (TextView) view.findViewById(R.id.tv_score);
		}
		return view;
	}
}
