package com.welnoria.app.adapter;

import android.content.Context;
import android.view.View;

import com.welnoria.app.model.Topic;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.util.List;

/**
 * One topic name per row.
 */
public class TopicAdapter extends PullListAdapter<Topic> {
	private String TAG = "TopicAdapter";
	public TopicAdapter(Context context, List<Topic> list) {
		super(context, list);
	}

	@Override
	protected PullItemViewHolder<Topic> getViewHolder(View contentView, int position) {
		TopicViewHolder holder;
		if (contentView == null) {
			holder = new TopicViewHolder(context);
			// The tag is set at creation so a recycled contentView returns its holder.
			View view = holder.getView();
			if(holder != null)
				view.setTag(holder);
		} else {
			holder = (TopicViewHolder)contentView.getTag();
		}
		return holder;
	}

	@Override
	protected void setItem(PullItemViewHolder<Topic> holder,int position) {
		// A null holder is logged and skipped, and the row keeps its old content.
		if(holder == null) {
			LogUtil.i(TAG, "topic adapter holder is null");
			return;
		}
		// Assumes position is below list.size().
		holder.binderData(position, list.get(position));
	}
}
