package com.welnoria.app.adapter;

import android.content.Context;
import android.view.View;

import com.welnoria.app.model.User;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.util.List;

/**
 * One followed user per row, bound through UserFollowViewHolder.
 */
public class UserFollowAdapter extends PullListAdapter<User> {
	
	public UserFollowAdapter(Context context, List<User> list) {
		super(context, list);
	}

	@Override
	protected PullItemViewHolder<User> getViewHolder(View contentView,
			int position) {
		UserFollowViewHolder viewHolder;
		if (contentView == null) {
			viewHolder = new UserFollowViewHolder(context);
			// The tag is set at creation so a recycled contentView returns its holder through
			// getTag.
			viewHolder.getView().setTag(viewHolder);
		} else {
			viewHolder = (UserFollowViewHolder) contentView.getTag();
		}
		return viewHolder;
	}

	@Override
	protected void setItem(PullItemViewHolder<User> holder,
			int position) {
		// Null holders are skipped, and position must be below list.size().
		if(holder != null)
			holder.binderData(position, list.get(position));
	}
	
}
