package com.welnoria.app.adapter;

import android.content.Context;
import android.view.View;

import com.welnoria.app.model.League;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.util.List;

/**
 * Adapter that lays leagues out three per row.
 */
public class LeagueAdapter extends PullListAdapter<League> {
	private String TAG = "LeagueAdapter";
	public static final int COLUMNS = 3;

	public LeagueAdapter(Context context, List<League> list) {
		super(context, list);
	}

	@Override
	public int getCount() {
		LogUtil.i(
				TAG,
				"getCount "
						+ (list != null ? list.size() % 3 == 0 ? list.size()
								/ 3 : list.size() / 3 + 1 : 0));
		// Rows equal size / 3 rounded up, so 7 leagues give 3 rows and 6 give 2. A null list gives
		// 0.
		return list != null ? list.size() % 3 == 0 ? list.size() / 3 : list
				.size() / 3 + 1 : 0;
	}

	@Override
	protected PullItemViewHolder<League> getViewHolder(View contentView,
			int position) {
		LeagueViewHolder holder = null;
		if (contentView == null) {
			holder = new LeagueViewHolder(context);
			View view = holder.getView();
			if (view != null) {
				view.setTag(holder);
			}
		} else {
			// The tag is assumed to hold a LeagueViewHolder.
			holder = (LeagueViewHolder) contentView.getTag();
		}

		return holder;
	}

	@Override
	protected void setItem(PullItemViewHolder<League> holder, int position) {
		if (holder != null) {
			// 左edge
			if (position * 3 < list.size()) {
				holder.binderData(position * 3, list.get(position * 3));
			} else {
				holder.binderData(position * 3, null);
			}
			// center
			if (position * 3 + 1 < list.size()) {
				holder.binderData(position * 3 + 1, list.get(position * 3 + 1));
			} else {
				holder.binderData(position * 3 + 1, null);
			}
			// right edge
			if (position * 3 + 2 < list.size()) {
				holder.binderData(position * 3 + 2, list.get(position * 3 + 2));
			} else {
				holder.binderData(position * 3 + 2, null);
			}

		}

	}
}
