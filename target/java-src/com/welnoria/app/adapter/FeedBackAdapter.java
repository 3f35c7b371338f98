package com.welnoria.app.adapter;

import android.content.Context;
import android.view.View;

import com.welnoria.app.widget.pulllistview.PullItemViewHolder;
import com.welnoria.app.widget.pulllistview.PullListAdapter;
import com.umeng.fb.model.Reply;

import java.util.List;

/**
 * Shows feedback replies as list rows. Each row view carries its FeedBackViewHolder in its tag, so
 * recycled rows reuse it.
 */
public class FeedBackAdapter extends PullListAdapter<Reply> {
	
	private Context context;

	public FeedBackAdapter(Context context, List<Reply> listData) {
		super(context, listData);
		this.context = context;
	}

	@Override
	protected PullItemViewHolder<Reply> getViewHolder(View convertView, int position) {
		FeedBackViewHolder holder = null;
		if (convertView == null) {
			holder = new FeedBackViewHolder(context);
			View view = holder.getView();
			if (view != null) {
				view.setTag(holder);
			}
		} else {
			// A recycled view whose tag is not a FeedBackViewHolder gives a null holder, and
			// setItem then skips binding that row.
			if(convertView.getTag() instanceof FeedBackViewHolder){
				holder = (FeedBackViewHolder) convertView.getTag();
			}
		}
		return holder;
	}

	@Override
	protected void setItem(PullItemViewHolder<Reply> holder, int position) {
		if (holder != null) {
			holder.binderData(position, list.get(position));
		}
	}
}
