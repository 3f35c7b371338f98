package com.welnoria.app.activity.league;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.Match;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

/**
 * Pinned header row that shows a match date.
 */
public class MatchPinnedViewHolder extends PullItemViewHolder<Match> {

	private TextView tvMatchDate;
	private Context context;
	
	
	public MatchPinnedViewHolder(Context context) {
		this.context = context;
	}
	@Override
	public void binderData(int position, Match data) {
		// Calling getView inflates on first use, so tvMatchDate is set before the text is written.
		if (data != null && getView()!=null) {
			setTextDefault(tvMatchDate, data.getDate());
		}
	}

	@Override
	public View getView() {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.listitem_match_pinned, null);
			tvMatchDate = (TextView) view.findViewById(R.id.match_date);
		}
		return view;
	}

}
