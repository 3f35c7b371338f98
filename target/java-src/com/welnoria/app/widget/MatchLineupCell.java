package com.welnoria.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.match.MatchLineupFragment;

public class MatchLineupCell extends RelativeLayout{
	
	private static String TAG = MatchEventCell.class.getSimpleName();
	private TextView awayNumberTV;
	private TextView homeNumberTV;
	private TextView homePlayerTV;
	private TextView awayPlayerTV;
	private TextView homePlayerLocationTV;
	private TextView awayPlayerLocationTV;
	
	private MatchLineupFragment.MLineupVS lineupvs;
	
	public MatchLineupCell(Context context) {
		super(context);
	}
	
	public MatchLineupCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MatchLineupCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void initViews(){
		homeNumberTV = (TextView)findViewById(R.id.match_lineup_home_player_tv);
		homePlayerTV = (TextView)findViewById(R.id.match_lineup_home_name_tv);
		awayNumberTV = (TextView)findViewById(R.id.match_lineup_away_player_tv);
		awayPlayerTV = (TextView)findViewById(R.id.match_lineup_away_name_tv);
		homePlayerLocationTV = (TextView)findViewById(R.id.match_lineup_home_location_tv);
		awayPlayerLocationTV = (TextView)findViewById(R.id.match_lineup_away_location_tv);
		
	}
	
	/**
	 * Call after initViews. lineup must not be null.
	 */
	public void reload(MatchLineupFragment.MLineupVS lineup){
		lineupvs = lineup;
		// A missing player blanks all three fields on that side, so a reused cell shows no stale
		// data. The two sides are filled independently.
		if(lineupvs.getHomePlayer()!=null){
			// The number is turned into a string so that setText does not treat it as a string
			// resource id.
			homeNumberTV.setText(lineupvs.getHomePlayer().getNumber()+"");
			homePlayerTV.setText(lineupvs.getHomePlayer().getName());
			homePlayerLocationTV.setText(lineupvs.getHomePlayer().getLocation());
		}else{
			homeNumberTV.setText("");
			homePlayerTV.setText("");
			homePlayerLocationTV.setText("");
		}
		if(lineupvs.getAwayPlayer()!=null){
			awayNumberTV.setText(lineupvs.getAwayPlayer().getNumber()+"");
			awayPlayerTV.setText(lineupvs.getAwayPlayer().getName());
			awayPlayerLocationTV.setText(lineupvs.getAwayPlayer().getLocation());
		}else{
			awayNumberTV.setText("");
			awayPlayerTV.setText("");
			awayPlayerLocationTV.setText("");
		}
	}
	

}
