package com.welnoria.app.activity.league;

import android.content.Context;
import android.view.View;

import com.welnoria.app.model.Team;
import com.welnoria.app.widget.pinnedlistview.PinnedHeaderListView;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.util.List;

/**
 *	积分榜
 * 
 */
public class LeagueGoalsAdapter extends PullListAdapter<Team> implements
		PinnedHeaderListView.PinnedSectionListAdapter {
	private static final String TAG = "LeagueGoalsAdapter";

	public LeagueGoalsAdapter(Context context, List<Team> list) {
		super(context, list);
	}

	@Override
	protected void setItem(PullItemViewHolder<Team> holder, int position) {
		if (holder != null) {
			// holder is null when the row type is neither 0 nor 1, and then nothing is bound.
			holder.binderData(position, list.get(position));
		}
	}

	@Override
	protected PullItemViewHolder<Team> getViewHolder(View contentView,
			int position) {
		PullItemViewHolder<Team> holder = null;
		// Header and team rows share one holder class. The holder tells them apart by position.
		if (list.get(position).getTeamItemType() == 1) {
			if (contentView == null) {
				holder = new LeagueGoalsViewHolder(context);
				View v = holder.getView();
				if (v != null) {
					// The tag links an inflated view back to the holder that owns it.
					v.setTag(holder);
				}
			} else {
				if (holder instanceof LeagueGoalsViewHolder) {
					holder = (LeagueGoalsViewHolder) contentView.getTag();
				} else {
					holder = new LeagueGoalsViewHolder(context);
				}
			}
		}else if (list.get(position).getTeamItemType() == 0) {
			if (contentView == null) {
				holder = new LeagueGoalsViewHolder(context);
				View v = holder.getView();
				if (v != null) {
					v.setTag(holder);
				}
			} else {
				if (holder instanceof LeagueGoalsViewHolder) {
					holder = (LeagueGoalsViewHolder) contentView.getTag();
				} else {
					holder = new LeagueGoalsViewHolder(context);
				}
				holder.getView();
			}
		}
		return holder;
	}

	@Override
	public int getItemViewType(int position) {
		return list.get(position).getGoalsItemType();
	}

	@Override
	public int getViewTypeCount() {
		// Per the ListView contract, getItemViewType must return 0 or 1, or recycling fails.
		return 2;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 2;
	}
}
