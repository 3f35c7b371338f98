package com.welnoria.app.activity.league;

import android.content.Context;
import android.view.View;

import com.welnoria.app.model.Team;
import com.welnoria.app.widget.pinnedlistview.PinnedHeaderListView;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.util.List;

/**
 * Team list with two row types: 0 is a team row and 1 is a pinned header.
 */
public class LeagueTeamAdapter extends PullListAdapter<Team> implements PinnedHeaderListView.PinnedSectionListAdapter{

	public LeagueTeamAdapter(Context context, List<Team> list) {
		super(context, list);
	}

	@Override
	protected PullItemViewHolder<Team> getViewHolder(View v, int position) {
		PullItemViewHolder<Team> holder = null;
		// The type picks the holder class. The tag cast on a recycled view relies on the list
		// passing back only views of the same type.
		if (getItemViewType(position) == 0) {
			if (v==null) {
				holder= new LeagueTeamViewHolder(context);
				View convertView = holder.getView();
				if (convertView!=null) {
					convertView.setTag(holder);
				}
			} else {
				holder = (LeagueTeamViewHolder) v.getTag();
			}
		} else {
			if (v==null) {
				holder = new LeagueTeamPinnedViewHolder(context);
				View convertView = holder.getView();
				if (convertView!=null) {
					convertView.setTag(holder);
				}
			} else {
				holder = (LeagueTeamPinnedViewHolder) v.getTag();
			}
		}
		return holder;
	}

	@Override
	protected void setItem(PullItemViewHolder<Team> holder, int index) {
		if (holder != null) {
			holder.binderData(index, list.get(index));
		}
	}
	
	/**
	 * getItemType must return 0 or 1 to stay within the two types reported by getViewTypeCount.
	 */
	@Override
	public int getItemViewType(int position) {
		return list.get(position).getItemType();
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only headers (type 1) stick to the top while scrolling.
		return viewType == 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}


	
}
