package com.welnoria.app.adapter;

import android.content.Context;
import android.view.View;

import com.welnoria.app.model.ImMessage;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.util.List;

/**
 * A chat list in which a message shows its timestamp only after a long enough gap.
 */
public class ImMessageAdapter extends PullListAdapter<ImMessage> {

	public ImMessageAdapter(Context context, List<ImMessage> list) {
		super(context, list);
	}

	@Override
	protected PullItemViewHolder<ImMessage> getViewHolder(View contentView, int i) {

		ImMessageViewHolder holder = null;
		if (contentView == null) {
			holder = new ImMessageViewHolder(context);
			View view = holder.getView();

			if (view != null) {
				view.setTag(holder);
			}
		} else {
			if (contentView.getTag() instanceof ImMessageViewHolder) {
				holder = (ImMessageViewHolder) contentView.getTag();
			} else {
				holder = null;
			}
		}
		return holder;
	}

	@Override
	protected void setItem(PullItemViewHolder<ImMessage> holder, int i) {
		if (holder != null) {
			// The cast holds because getViewHolder returns only ImMessageViewHolder or null.
			ImMessageViewHolder chatView = (ImMessageViewHolder) holder;
			holder.binderData(i, list.get(i));

			// The first message always shows its time.
			if (i > 0) {
				// show the time only when it is far enough from the previous message
				if (list.get(i).getTime() - list.get(i - 1).getTime() > limit) {
					// Visibility is set after binderData, which writes the time text but never
					// changes its visibility. Every branch sets it, so recycled rows never keep a
					// stale state.
					chatView.getTvTime().setVisibility(View.VISIBLE);
				} else {
					chatView.getTvTime().setVisibility(View.GONE);
				}
			} else {
				chatView.getTvTime().setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 5 * 60 * 1000 = 300000 ms, which is five minutes. The comparison is strict: a gap of exactly
	 * 300000 ms hides the time, while 300001 ms shows it.
	 */
	private final long limit = 5 * 60 * 1000L;

}
