package com.welnoria.app.activity.friend.choose;

import android.content.Context;
import android.view.View;

import com.welnoria.app.model.User;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.util.List;

public class ChooseFriendAdapter extends PullListAdapter<User>{

	public ChooseFriendAdapter(Context context, List<User> list) {
		super(context, list);
	}

	@Override
	protected PullItemViewHolder<User> getViewHolder(View convertView, int position) {
		ChooseFriendViewHolder viewHolder;
		// A holder is created and tagged on its view only when no recycled row is offered; a
		// recycled row hands back the holder stored in its tag.
		if (convertView == null) {
			viewHolder = new ChooseFriendViewHolder(context);
			View view = viewHolder.getView();
			if (viewHolder != null) {
				view.setTag(viewHolder);
			}
		} else {
			viewHolder = (ChooseFriendViewHolder)convertView.getTag();
		}
		return viewHolder;
	}

	@Override
	protected void setItem(PullItemViewHolder<User> viewHolder, int position) {
		viewHolder.binderData(position, list.get(position));
	}
	
}
