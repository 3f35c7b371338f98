package com.welnoria.app.activity.league;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.Team;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

/**
 * One row of the standings table. The same layout serves the column header and the team rows.
 */
public class LeagueGoalsViewHolder extends PullItemViewHolder<Team> {
	private TextView tvNum;
	private TextView tvName;
	private TextView tvRound;
	private TextView tvWin;
	private TextView tvDraw;
	private TextView tvLoss;
	private TextView tvGoalsGet;
	private TextView tvGoalsLost;
	private TextView tvScore;
	private Context context;
	public LeagueGoalsViewHolder(Context context) {
		this.context = context;
	}
	@Override
	public void binderData(int position, Team team) {
		// getView inflates on first call, so this check also creates the child views.
		if (getView() == null || team == null) {
			return;
		}
		// position 0 is the column header row
		if(position ==0){
			setTextColor(tvName,context.getResources().getColor(R.color.text_secondary));
			setTextColor(tvRound,context.getResources().getColor(R.color.text_secondary));
			setTextColor(tvWin,context.getResources().getColor(R.color.text_secondary));
			setTextColor(tvDraw,context.getResources().getColor(R.color.text_secondary));
			setTextColor(tvLoss,context.getResources().getColor(R.color.text_secondary));
			setTextColor(tvGoalsGet,context.getResources().getColor(R.color.text_secondary));
			setTextColor(tvGoalsLost,context.getResources().getColor(R.color.text_secondary));
			setTextColor(tvScore,context.getResources().getColor(R.color.text_secondary));
		}else {
			// The rank is the list position. The header sits at 0, so the first team shows 1.
			setTextDefault(tvNum, position+"");
			
			// Rank 1 gets a full blue badge, ranks 2 and 3 a half badge, the rest none. Every
			// branch sets both background and text colour so a recycled row never keeps another
			// rank's style.
			if(position == 1){
				tvNum.setBackgroundResource(R.drawable.bg_tv_blue);
				tvNum.setTextColor(context.getResources().getColor(R.color.white));
			}else if(position == 2 || position == 3){
				tvNum.setBackgroundResource(R.drawable.bg_tv_blue_half);
				tvNum.setTextColor(context.getResources().getColor(R.color.white));
			}else {
				tvNum.setBackgroundResource(R.color.full_transparent);
				tvNum.setTextColor(context.getResources().getColor(R.color.text_main));
			}
			
			setTextDefault(tvName,team.getTeam());
			setTextDefault(tvRound, team.getCount()+"");
			setTextDefault(tvWin, team.getWin()+"");
			setTextDefault(tvDraw, team.getDraw()+"");
			setTextDefault(tvLoss, team.getLoss()+"");
			setTextDefault(tvGoalsGet, team.getGoals()+"");
			// getFnumble fills the goals-against column.
			setTextDefault(tvGoalsLost, team.getFnumble()+"");
			setTextDefault(tvScore, team.getScore()+"");
			// Colours are reset here because a recycled view may have been greyed as the header.
			setTextColor(tvName,context.getResources().getColor(R.color.text_main));
			setTextColor(tvRound,context.getResources().getColor(R.color.text_main));
			setTextColor(tvWin,context.getResources().getColor(R.color.text_main));
			setTextColor(tvDraw,context.getResources().getColor(R.color.text_main));
			setTextColor(tvLoss,context.getResources().getColor(R.color.text_main));
			setTextColor(tvGoalsGet,context.getResources().getColor(R.color.text_main));
			setTextColor(tvGoalsLost,context.getResources().getColor(R.color.text_main));
			setTextColor(tvScore,context.getResources().getColor(R.color.text_main));
		}
		
	}

	@Override
	public View getView() {
		// Inflates once and looks up the fields once. Until then every TextView field is null.
		if (view == null) {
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
