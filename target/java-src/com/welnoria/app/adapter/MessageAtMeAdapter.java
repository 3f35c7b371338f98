package com.welnoria.app.adapter;

import android.content.Context;
import android.view.View;

import com.welnoria.app.model.AtMeMessage;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.util.List;

/**
 * List adapter for at-me messages, with one MessageAtMeViewHolder per row view.
 */
public class MessageAtMeAdapter extends PullListAdapter<AtMeMessage> {

	public MessageAtMeAdapter(Context context, List<AtMeMessage> list) {
		super(context, list);
	}

	@Override
	protected PullItemViewHolder<AtMeMessage> getViewHolder(View contentView,
			int i) {
		MessageAtMeViewHolder holder = null;
		if (contentView == null) {
			holder = new MessageAtMeViewHolder(context);
			View view = holder.getView();
			if (view != null)
				view.setTag(holder);
		} else {
			// The cast assumes every recycled view was created above and carries its holder as the
			// tag.
			holder = (MessageAtMeViewHolder) contentView.getTag();
		}
		return holder;
	}

	@Override
	protected void setItem(PullItemViewHolder<AtMeMessage> holder, int position) {
		// A null holder leaves the row unbound.
		if (holder != null)
			holder.binderData(position, list.get(position));
	}

}
