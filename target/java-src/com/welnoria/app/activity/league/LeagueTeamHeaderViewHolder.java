package com.welnoria.app.activity.league;

import android.view.View;

import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

/**
 * getView always returns null and binderData does nothing.
 */
public class LeagueTeamHeaderViewHolder extends PullItemViewHolder<String> {

	@Override
	public void binderData(int position, String data) {
	}

	@Override
	public View getView() {
		return null;
	}

}
