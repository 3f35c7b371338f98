package com.welnoria.app.adapter;

import android.content.Context;
import android.view.View;

import com.welnoria.app.model.Comment;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.util.List;

/**
 * List adapter for post comments.
 */
public class PostCommentAdapter extends PullListAdapter<Comment> {

	public PostCommentAdapter(Context context, List<Comment> list) {
		super(context, list);
	}

	@Override
	protected PullItemViewHolder<Comment> getViewHolder(View contentView, int i) {
		PostCommentViewHolder holder = null;
		if (contentView == null) {
			// The adapter is passed in so a holder can refresh the list after a successful
			// approval.
			holder = new PostCommentViewHolder(context ,this);
			View view = holder.getView();
			if (view != null)
				view.setTag(holder);
		} else {
			// The cast assumes every recycled view was created above and carries its holder as the
			// tag.
			holder = (PostCommentViewHolder) contentView.getTag();
		}
		return holder;
	}

	@Override
	protected void setItem(PullItemViewHolder<Comment> holder, int position) {
		if (holder != null)
			holder.binderData(position, list.get(position));
	}

}
