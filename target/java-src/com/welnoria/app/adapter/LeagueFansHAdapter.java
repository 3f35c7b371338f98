package com.welnoria.app.adapter;

import android.content.Context;
import android.view.View;

import com.welnoria.app.model.User;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.util.List;

/**
 * Adapter for league fans, one user per row.
 */
public class LeagueFansHAdapter extends PullListAdapter<User> {

	public LeagueFansHAdapter(Context context, List<User> list) {
		super(context, list);
	}

	@Override
	protected PullItemViewHolder<User> getViewHolder(View contentView,
			int position) {
		LeagueFansViewHolder holder = null;
		if (contentView == null) {
			holder = new LeagueFansViewHolder(context);
			View view = holder.getView();
			if (view != null) {
				view.setTag(holder);
			}
		} else {
			// The tag is assumed to hold a LeagueFansViewHolder.
			holder = (LeagueFansViewHolder) contentView.getTag();
		}

		return holder;
	}

	@Override
	protected void setItem(PullItemViewHolder<User> holder, int position) {
		if (holder != null) {
			// position must be within the list.
			holder.binderData(position, list.get(position));
		}

	}
}
