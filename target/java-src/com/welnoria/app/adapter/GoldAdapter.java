package com.welnoria.app.adapter;

import android.content.Context;
import android.view.View;

import com.welnoria.app.model.GoldsInDay;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.util.List;

/**
 * Gold history list with one row per GoldsInDay, rendered by a GoldViewHolder kept in the row
 * view's tag.
 */
public class GoldAdapter extends PullListAdapter<GoldsInDay> {

	public GoldAdapter(Context context, List<GoldsInDay> list) {
		super(context, list);
	}

	@Override
	protected PullItemViewHolder<GoldsInDay> getViewHolder(View convertView, int position) {
		GoldViewHolder holder = null;
		if (convertView == null) {
			holder = new GoldViewHolder(context);
			View view = holder.getView();
			if (view != null) {
				view.setTag(holder);
			}
		} else {
			// Recycled views are expected to carry the GoldViewHolder tag set above.
			holder = (GoldViewHolder) convertView.getTag();
		}
		return holder;
	}

	@Override
	protected void setItem(PullItemViewHolder<GoldsInDay> holder, int position) {
		if (holder != null) {
			holder.binderData(position, list.get(position));
		}
	}
}
