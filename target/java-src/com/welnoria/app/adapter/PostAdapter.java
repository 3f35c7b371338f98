package com.welnoria.app.adapter;

import android.content.Context;
import android.view.View;

import com.welnoria.app.callback.OnItemDeleteListener;
import com.welnoria.app.model.Post;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.util.List;

/**
 * List adapter for posts, either with a delete callback or in the my-posts mode.
 */
public class PostAdapter extends PullListAdapter<Post> {
	private String TAG = "PostAdapter";
	private OnItemDeleteListener itemDeleteListener;
	private boolean isMyPublishPostAdapter;
	/**
	 * Leaves isMyPublishPostAdapter false.
	 */
	public PostAdapter(Context context, List<Post> list , OnItemDeleteListener itemDeleteListener) {
		super(context, list);
		this.itemDeleteListener = itemDeleteListener;
	}

	/**
	 * Leaves the delete listener null, so holders get none.
	 */
	public PostAdapter(Context context, List<Post> list ,boolean isMyPublishPostAdapter) {
		super(context,list);
		this.isMyPublishPostAdapter = isMyPublishPostAdapter;
	}
	
	@Override
	protected PullItemViewHolder<Post> getViewHolder(View contentView, int i) {
		PostViewHolder holder = null;
		if (contentView == null) {
			holder = new PostViewHolder(context,isMyPublishPostAdapter);
			// The listener is attached only when a holder is created, so changing it later has no
			// effect on existing rows.
			if (itemDeleteListener != null)
				holder.setOnItemDeleteListener(itemDeleteListener);
			View view = holder.getView();
			if (view != null)
				view.setTag(holder);
		} else if (contentView.getTag() instanceof PostViewHolder) {
			holder = (PostViewHolder) contentView.getTag();
		}
		return holder;
	}

	@Override
	protected void setItem(PullItemViewHolder<Post> holder, int position) {
		if (holder != null){
			holder.binderData(position, list.get(position));
		}
	}

}
