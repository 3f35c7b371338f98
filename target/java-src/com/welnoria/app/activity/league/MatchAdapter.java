package com.welnoria.app.activity.league;

import android.content.Context;
import android.view.View;

import com.welnoria.app.adapter.MatchViewHolder;
import com.welnoria.app.model.Match;
import com.welnoria.app.widget.pinnedlistview.PinnedHeaderListView;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.util.List;

/**
 * Match list where type-1 items are pinned date headers and every other type is a match row.
 */
public class MatchAdapter extends PullListAdapter<Match> implements PinnedHeaderListView.PinnedSectionListAdapter{

	public MatchAdapter(Context context, List<Match> list) {
		super(context, list);
	}

	@Override
	protected PullItemViewHolder<Match> getViewHolder(View v, int position) {
		PullItemViewHolder<Match> holder = null;
		// Only type 1 is tested, so any other type value gets a MatchViewHolder.
		if (getItemViewType(position) == 1) {
			if (v==null) {
				holder= new MatchPinnedViewHolder(context);
				View convertView = holder.getView();
				if (holder!=null) {
					convertView.setTag(holder);
				}
			} else {
				holder = (MatchPinnedViewHolder) v.getTag();
			}
		} else {
			if (v==null) {
				holder = new MatchViewHolder(context);
				View convertView = holder.getView();
				if (holder!=null) {
					convertView.setTag(holder);
				}
			} else {
				holder = (MatchViewHolder) v.getTag();
			}
		}
		return holder;
	}

	@Override
	protected void setItem(PullItemViewHolder<Match> holder, int index) {
		if (holder != null) {
			holder.binderData(index, list.get(index));
		}
	}
	
	@Override
	public int getItemViewType(int position) {
		// getMatchItemType must return 0 or 1 to stay within the two types reported by
		// getViewTypeCount.
		return list.get(position).getMatchItemType();
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}


	
}
