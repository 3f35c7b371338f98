package com.welnoria.app.activity.topic;

import android.content.Context;
import android.view.View;

import com.welnoria.app.model.Topic;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.util.List;

/**
 * Search result rows reuse TopicViewHolder, and the holder is kept in its root view's tag for
 * recycling.
 */
public class SearchTopicListAdapter extends PullListAdapter<Topic> {
    public SearchTopicListAdapter(Context context, List<Topic> list) {
        super(context, list);
    }

    @Override
    protected PullItemViewHolder<Topic> getViewHolder(View contentView, int position) {

        TopicViewHolder viewHolder = null;
        if (contentView == null) {
            viewHolder = new TopicViewHolder(context);
            viewHolder.getView().setTag(viewHolder);
        } else {
            viewHolder = (TopicViewHolder) contentView.getTag();
        }
        return viewHolder;
    }

    @Override
    protected void setItem(PullItemViewHolder<Topic> holder, int position) {
        // All binding happens in TopicViewHolder.binderData.
        holder.binderData(position, list.get(position));
    }
}
