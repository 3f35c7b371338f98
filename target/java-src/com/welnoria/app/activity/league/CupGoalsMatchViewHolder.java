package com.welnoria.app.activity.league;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welnoria.app.R;
import com.welnoria.app.model.Goals;
import com.welnoria.app.model.Match;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

/**
 * Binds one match row: team names, score, pitch, time, state and the bet and share actions.
 */
public class CupGoalsMatchViewHolder extends PullItemViewHolder<Goals> {

    private TextView tvBet, tvShare ,tvHomeName,tvAwayName,tvHomeGoal, tvAwayGoal, tvLocation,tvTime,tvState;

    private Context context;
    public CupGoalsMatchViewHolder(Context context){
        this.context = context;
    }

    @Override
    public void binderData(int position, Goals data) {

        // getView runs first so that the text views exist before any of them is written.
        if (null == getView() || null == data)
            return;

        // The cast assumes that type 1 rows are Match items.
        Match recommend = (Match) data;

        setTextDefault(tvHomeName, recommend.getHomeName());
        setTextDefault(tvAwayName, recommend.getAwayName());
        setTextDefault(tvHomeGoal, recommend.getHomeScore()+"");
        setTextDefault(tvAwayGoal, recommend.getAwayScore()+"");
        setTextDefault(tvLocation, recommend.getPitch());
        setTime(tvTime, recommend.getTime());


        // match state: 1 not started, 2 playing, 3 finished
        String state = "";
        // Any state other than 1, 2 or 3 leaves the label empty and keeps the text colour from the
        // previous bind.
        if(1 == recommend.getState()){
            state = "(未开始)";
            tvState.setTextColor(context.getResources().getColor(R.color.app_main));
        }else if(2 == recommend.getState()){
            state = "(比赛中)";
            tvState.setTextColor(context.getResources().getColor(R.color.app_green));
        }else if(3 == recommend.getState()){
            state = "(已结束)";
            tvState.setTextColor(context.getResources().getColor(R.color.app_secondary));
        }

        setTextDefault(tvState,state);


        // The bet action is shown only when getCanBet is exactly 1.
        if (recommend.getCanBet() == 1) {
            tvBet.setVisibility(View.VISIBLE);
        } else {
            tvBet.setVisibility(View.GONE);
        }

        // Both click listeners are replaced on every bind. Each one only shows a toast.
        tvBet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Toast.makeText(context, "投注", Toast.LENGTH_LONG).show();
            }
        });

        tvShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Toast.makeText(context, "分享", Toast.LENGTH_LONG).show();

            }
        });
    }

    @Override
    public View getView() {
        if (null == view) {
            view = LayoutInflater.from(context).inflate(R.layout.listitem_match, null);

            tvHomeName = (TextView)view.findViewById(R.id.tv_home_name);
            tvAwayName = (TextView)view.findViewById(R.id.tv_away_name);
            tvHomeGoal = (TextView)view.findViewById(R.id.tv_home_goals);
            tvAwayGoal = (TextView)view.findViewById(R.id.tv_away_goals);
            tvState = (TextView)view.findViewById(R.id.tv_match_state);
            tvLocation = (TextView)view.findViewById(R.id.tv_location);
            tvTime = (TextView)view.findViewById(R.id.tv_match_time);

            tvBet = (TextView)view.findViewById(R.id.tv_bet);
            tvShare = (TextView)view.findViewById(R.id.tv_share);

        }
        return view;
    }

}
