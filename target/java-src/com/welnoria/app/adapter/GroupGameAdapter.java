package com.welnoria.app.adapter;

import android.content.Context;
import android.view.View;

import com.welnoria.app.model.GroupGame;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.util.List;

/**
 * Rows of GroupGame items. Each row view carries its holder as its tag, so recycled rows reuse the
 * holder.
 */
public class GroupGameAdapter extends PullListAdapter<GroupGame> { 

	public GroupGameAdapter(Context context, List<GroupGame> list) {
		super(context, list);
	}

	@Override
	protected PullItemViewHolder<GroupGame> getViewHolder(View contentView, int i) {
		GroupGameViewHolder holder = null;
		if (contentView == null) {
			holder = new GroupGameViewHolder(context);
			View view = holder.getView();

			if (view != null) {
				view.setTag(holder);
			}
		} else {
			holder = (GroupGameViewHolder) contentView.getTag();
		}
		return holder;
	}

	@Override
	protected void setItem(PullItemViewHolder<GroupGame> holder, int i) {
		// Binding is skipped when no holder could be obtained, for example when a recycled view
		// has no tag.
		if(holder != null){
			holder.binderData(i, list.get(i));
		}
	}

}
