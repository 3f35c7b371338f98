package com.welnoria.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.match.MatchLineupFragment;

/**
 * Header above a lineup block showing both teams' formation text and a section title.
 */
public class MatchLineupHeadCell extends RelativeLayout {
	private MatchLineupFragment.MLineupVS lineup;
	private TextView homeLineupTV;
	private TextView awayLineupTV;
	private TextView titleTV;

	private static String TAG = "MatchEventCell";
	public MatchLineupHeadCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MatchLineupHeadCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MatchLineupHeadCell(Context context) {
		super(context);
	}

	public void initViews(){
		homeLineupTV = (TextView) findViewById(R.id.match_lineup_home_tv);
		awayLineupTV = (TextView) findViewById(R.id.match_lineup_away_tv);
		titleTV = (TextView) findViewById(R.id.match_lineup_title_tv);
	}
	
	public void reload(MatchLineupFragment.MLineupVS lineupVS){
		this.lineup = lineupVS;
		
		// A null lineup is shown as empty text so the title check below sees it as blank.
		if(lineup.getHomeLineup()!=null){
			homeLineupTV.setText(lineup.getHomeLineup());
		}else{
			homeLineupTV.setText("");
		}
		if(lineup.getAwayLineup()!=null){
			awayLineupTV.setText(lineup.getAwayLineup());
		}else{
			awayLineupTV.setText("");
		}
		
		// When both formation texts are empty the title becomes 替补阵容. Any non-empty side gives
		// 首发阵容.
		if(homeLineupTV.getText().equals("") && awayLineupTV.getText().equals("")){
			titleTV.setText("替补阵容");
		}else{
			titleTV.setText("首发阵容");
		}
	}
	
}
