package com.welnoria.app.adapter;

import android.content.Context;
import android.view.View;

import com.welnoria.app.widget.pulllistview.PullItemViewHolder;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.util.List;

/**
 * One tag string per row.
 */
public class SquareTagAdapter extends PullListAdapter<String> {
	public SquareTagAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	protected PullItemViewHolder<String> getViewHolder(View contentView,
			int position) {
		SquareTagViewHolder holder;
		if(contentView == null) {
			// The tag is set only when the holder produced a view. Recycled views return their
			// holder through getTag.
			holder = new SquareTagViewHolder(context);
			View view = holder.getView();
			if(view != null)
				view.setTag(holder);
		}
		else {
			holder = (SquareTagViewHolder)contentView.getTag();
		}
		return holder;
	}

	@Override
	protected void setItem(PullItemViewHolder<String> holder, int position) {
		// A null holder skips binding, and the row keeps its old text.
		if(holder != null) {
			holder.binderData(position, list.get(position));
		}
	}
}
