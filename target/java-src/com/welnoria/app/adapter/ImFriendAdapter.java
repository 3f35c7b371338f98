package com.welnoria.app.adapter;

import android.content.Context;
import android.view.View;

import com.welnoria.app.model.ImMessage;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.util.List;

/**
 * Shows ImMessage items using ImUserViewHolder rows.
 */
public class ImFriendAdapter extends PullListAdapter<ImMessage> {

	public ImFriendAdapter(Context context, List<ImMessage> list) {
		super(context, list);
	}

	@Override
	protected PullItemViewHolder<ImMessage> getViewHolder(View contentView, int i) {

		ImUserViewHolder holder = null;
		if (contentView == null) {
			holder = new ImUserViewHolder(context);
			View view = holder.getView();

			if (view != null) {
				view.setTag(holder);
			}
		} else {
			// A recycled view whose tag is some other holder type gives null. setItem then skips
			// binding for that row.
			if (contentView.getTag() instanceof ImUserViewHolder) {
				holder = (ImUserViewHolder) contentView.getTag();
			} else {
				holder = null;
			}
		}
		return holder;
	}

	@Override
	protected void setItem(PullItemViewHolder<ImMessage> holder, int i) {
		if (holder != null) {
			holder.binderData(i, list.get(i));
		}
	}

}
