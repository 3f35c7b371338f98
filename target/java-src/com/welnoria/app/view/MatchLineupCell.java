package com.welnoria.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.match.MatchLineupFragment;

/**
 * One row pairing a home player with an away player. Either side may be null and is then shown
 * blank. initViews must run before reload.
 */
public class MatchLineupCell extends RelativeLayout {
	private MatchLineupFragment.MLineupVS lineupvs;
	private TextView homeNumberTV;
	private TextView awayNumberTV;
	private TextView homePlayerTV;
	private TextView awayPlayerTV;
	private TextView homePlayerLocationTV;
	private TextView awayPlayerLocationTV;

	private static String TAG = "MatchEventCell";

	public MatchLineupCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MatchLineupCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MatchLineupCell(Context context) {
		super(context);
	}

	public void initViews() {
		homeNumberTV = (TextView) findViewById(R.id.match_lineup_home_player_tv);
		homePlayerTV = (TextView) findViewById(R.id.match_lineup_home_name_tv);
		awayNumberTV = (TextView) findViewById(R.id.match_lineup_away_player_tv);
		awayPlayerTV = (TextView) findViewById(R.id.match_lineup_away_name_tv);
		homePlayerLocationTV = (TextView) findViewById(R.id.match_lineup_home_location_tv);
		awayPlayerLocationTV = (TextView) findViewById(R.id.match_lineup_away_location_tv);
	}

	public void reload(MatchLineupFragment.MLineupVS lineupVS) {
		this.lineupvs = lineupVS;

		if (lineupvs.getHomePlayer() != null) {
			
			// The "" prefix turns the number into text. A bare int passed to setText would be
			// treated as a string resource id.
			homeNumberTV.setText("" + lineupvs.getHomePlayer().getNumber());
			homePlayerTV.setText(lineupvs.getHomePlayer().getName());
			homePlayerLocationTV.setText(lineupvs.getHomePlayer().getLocation());
		} else {
			// Blanking every field keeps an earlier reload's player from showing on this side.
			homeNumberTV.setText("");
			homePlayerTV.setText("");
			homePlayerLocationTV.setText("");
		}
		if (lineupvs.getAwayPlayer() != null) {
			awayNumberTV.setText("" + lineupvs.getAwayPlayer().getNumber());
			awayPlayerTV.setText(lineupvs.getAwayPlayer().getName());
			awayPlayerLocationTV.setText(lineupvs.getAwayPlayer().getLocation());
		} else {
			awayNumberTV.setText("");
			awayPlayerTV.setText("");
			awayPlayerLocationTV.setText("");
		}
		
	}

}
