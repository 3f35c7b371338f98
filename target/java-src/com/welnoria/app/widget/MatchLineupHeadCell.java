package com.welnoria.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.match.MatchLineupFragment;

public class MatchLineupHeadCell extends RelativeLayout{
	
	private static String TAG = MatchEventCell.class.getSimpleName();
	private TextView homeLineupTV;
	private TextView awayLineupTV;
	
	private TextView titleTV;
	private MatchLineupFragment.MLineupVS lineup;
	
	public MatchLineupHeadCell(Context context) {
		super(context);
	}
	
	public MatchLineupHeadCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MatchLineupHeadCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void initViews(){
		homeLineupTV = (TextView)findViewById(R.id.match_lineup_home_tv);
		awayLineupTV = (TextView)findViewById(R.id.match_lineup_away_tv);
		titleTV = (TextView)findViewById(R.id.match_lineup_title_tv);
		
	}
	
	/**
	 * Call after initViews. lineupVs must not be null.
	 */
	public void reload(MatchLineupFragment.MLineupVS lineupVs){
		lineup = lineupVs;
		if(lineup.getHomeLineup()!=null){
			homeLineupTV.setText(lineup.getHomeLineup());
		}else{
			homeLineupTV.setText("");
		}
		if(lineup.getAwayLineup() != null){
			awayLineupTV.setText(lineup.getAwayLineup());
		}else{
			awayLineupTV.setText("");
		}
		// When both lineup labels are empty, the row is headed as substitutes; otherwise it is
		// headed as starters. A null lineup is written as "" first, so null and empty are treated
		// alike.
		if(homeLineupTV.getText().equals("") && awayLineupTV.getText().equals("")){
			titleTV.setText("替补阵容");
		}else{
			titleTV.setText("首发阵容");
		}
		
	}
	

}
