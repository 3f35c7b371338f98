package com.welnoria.app.adapter;

import android.content.Context;
import android.view.View;

import com.welnoria.app.model.Match;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.util.List;

/**
 * Adapter for a list of Match items. The list is passed to the base adapter.
 */
public class MatchAdapter extends PullListAdapter<Match> {

	public MatchAdapter(Context context, List<Match> list) {
		super(context, list);

	}

	@Override
	protected PullItemViewHolder<Match> getViewHolder(View contentView,
			int position) {
		return null;
	}

	@Override
	protected void setItem(PullItemViewHolder<Match> holder, int position) {

	}
}
