package com.welnoria.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.main.Constant;
import com.welnoria.app.model.Match;
import com.welnoria.app.util.ShareUriUtils;
import com.welnoria.app.widget.BetDialog;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

/**
 * Row for one match: teams, score, pitch, time, state, bet and share actions.
 */
public class MatchViewHolder extends PullItemViewHolder<Match> {
	private TextView tvHomeName;
	private TextView tvAwayName;
	private TextView tvHomeGoal;
	private TextView tvAwayGoal;
	private TextView tvState;
	private TextView tvLocation;
	private TextView tvTime;
	private TextView tvShare;
	private TextView tvBet;
	private Context context;

	public MatchViewHolder(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void binderData(int position, final Match data) {
		boolean flag = data == null ? false : true;
		if (flag & (getView() != null)) {
			setTextDefault(tvHomeName, data.getHomeName());
			setTextDefault(tvAwayName, data.getAwayName());
			// Scores are joined with "" to become text.
			setTextDefault(tvHomeGoal, data.getHomeScore() + "");
			setTextDefault(tvAwayGoal, data.getAwayScore() + "");
			setTextDefault(tvLocation, data.getPitch());
			setTime(tvTime, data.getTime());
			// 比赛状态 1-未开始 2-进行中 3-已结束
			if (1 == data.getState()) {
				setTextDefault(tvState, "(未开始)");
				tvState.setTextColor(context.getResources().getColor(
						R.color.app_main));
			} else if (2 == data.getState()) {
				setTextDefault(tvState, "(比赛中)");
				tvState.setTextColor(context.getResources().getColor(
						R.color.app_green));
			} else if (3 == data.getState()) {
				setTextDefault(tvState, "(已结束)");
				tvState.setTextColor(context.getResources().getColor(
						R.color.app_secondary));

			}
			// The bet button shows only when canBet is 1, and is GONE otherwise.
			if(data.getCanBet() == 1){
				tvBet.setVisibility(View.VISIBLE);
			}else{
				tvBet.setVisibility(View.GONE);
			}
			// The click listener is set even when the button is GONE, so it is ready if a later
			// bind shows it.
			tvBet.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					new BetDialog(context, data).show();
					
				}
			});
			tvShare.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The share link carries the match id. The text joins the home and away names
					// with " vs ".
					ShareUriUtils.share(context,Constant.APP_NAME , data.getHomeName()+" vs "+data.getAwayName()+",你是在看球，还是在来看球的路上？", "http://www.match-share.example/wap/battle.html?id=" + data.getId(), "http://www.share-images.example/icon500.jpg", ShareUriUtils.CONTENT_TYPE.MATCH);
				}
			});

		}
	}

	@Override
	public View getView() {
		// Views are found once, when the row is inflated.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.listitem_match, null);
			tvHomeName = (TextView) view.findViewById(R.id.tv_home_name);
			tvAwayName = (TextView) view.findViewById(R.id.tv_away_name);
			tvHomeGoal = (TextView) view.findViewById(R.id.tv_home_goals);
			tvAwayGoal = (TextView) view.findViewById(R.id.tv_away_goals);
			tvState = (TextView) view.findViewById(R.id.tv_match_state);
			tvLocation = (TextView) view.findViewById(R.id.tv_location);
			tvTime = (TextView) view.findViewById(R.id.tv_match_time);
			tvBet = (TextView) view.findViewById(R.id.tv_bet);
			tvShare = (TextView) view.findViewById(R.id.tv_share);
			

		}
		return view;
	}

}
