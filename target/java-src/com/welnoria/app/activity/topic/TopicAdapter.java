package com.welnoria.app.activity.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.activity.tu.OnItemClickListener;
import com.welnoria.app.model.Topic;
import com.welnoria.app.widget.pinnedlistview.PinnedHeaderListView;

import java.util.List;

/**
 * Mixed list of topics and section headers. A Topic with count -1 is a pinned header; any other
 * count is a normal row.
 */
public class TopicAdapter extends BaseAdapter implements
        PinnedHeaderListView.PinnedSectionListAdapter {
    /**
     * View type values must stay within 0..getViewTypeCount()-1 for ListView recycling.
     */
    private final int PINNE = 0;
    private final int NORNAL = 1;
    private List<Topic> mList;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public TopicAdapter(Context context, List<Topic> list) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getCount() == -1 ? PINNE : NORNAL;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two type values above.
        return 2;
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Topic getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only normal rows reuse convertView; header rows are inflated fresh every time.
        if (getItemViewType(position) == NORNAL) {
            TopicViewHolder topicViewHolder = null;
            if (convertView == null) {
                topicViewHolder = new TopicViewHolder(mContext);
                convertView = topicViewHolder.getView();
                convertView.setTag(topicViewHolder);
            } else {
                topicViewHolder = (TopicViewHolder) convertView.getTag();
            }
            topicViewHolder.binderData(position, mList.get(position));
            // The listener is reset on every bind so the captured position matches the recycled
            // row. onItemClickListener must be set before any row is clicked.
            topicViewHolder.getRootView().setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            onItemClickListener.onItemClick(position);
                        }
                    });
        } else {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_topic_pinne, null, false);
            TextView tv = (TextView) convertView
                    .findViewById(R.id.item_topic_pinne_tv);
            tv.setText(mList.get(position).getTopicName());
        }
        return convertView;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == PINNE;
    }

    public List<Topic> getmList() {
        return mList;
    }

    public void setmList(List<Topic> mList) {
        // Replaces the backing list only; callers then call notifyDataSetChanged.
        this.mList = mList;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
