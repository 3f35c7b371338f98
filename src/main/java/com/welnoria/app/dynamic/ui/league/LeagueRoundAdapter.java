/*
 * Builds one centred TextView of fixed width per round. A round is drawn in the app colour when
 * its id matches curRoundId and in grey otherwise. setCurRoundId only stores the id, so the
 * colours change when the rows are next drawn, for example after notifyDataSetChanged.
 */
package com.welnoria.app.dynamic.ui.league;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.update.LeagueRound;

import java.util.List;

/** The strip of a league's rounds above its matches; the current round is drawn in the app colour. */
public class LeagueRoundAdapter extends BaseAdapter {

	/** Width of one round, in dp (TeamMatchFragment scrolls the strip by it). */
	private static final int ROUND_WIDTH_DP = 70;

	private final Context context;
	private final List<LeagueRound> rounds;
	/**
	 * This is null until it is set, and then no round matches, so every round is grey.
	 */
	private String curRoundId;

	public LeagueRoundAdapter(Context context, List<LeagueRound> rounds) {
		this.context = context;
		this.rounds = rounds;
	}

	public void setCurRoundId(String roundId) {
		curRoundId = roundId;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rounds, so getView never reads it.
		return rounds != null ? rounds.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return rounds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every row is a TextView built below, so a recycled convertView can be cast directly.
		TextView text = (TextView) convertView;
		if (text == null) {
			text = new TextView(context);
			text.setGravity(Gravity.CENTER);
			// Converts dp to pixels. At density 2.0, 70 dp gives 140 px, and the int cast drops
			// any fraction.
			int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ROUND_WIDTH_DP,
					context.getResources().getDisplayMetrics());
			text.setLayoutParams(new AbsListView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		LeagueRound round = rounds.get(position);
		text.setText(round.getName());
		// The round id is turned into a string for the comparison, so id 12 gives "12" and matches
		// a curRoundId of "12". A null curRoundId never matches, because equals(null) is false.
		boolean current = String.valueOf(round.getRoundId()).equals(curRoundId);
		text.setTextColor(current ? context.getResources().getColor(R.color.app_mian) : Color.GRAY);
		return text;
	}
}
