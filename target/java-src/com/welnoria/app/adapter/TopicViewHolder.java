package com.welnoria.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.Topic;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

public class TopicViewHolder extends PullItemViewHolder<Topic> {
	private TextView tvTopicName;
	private String TAG = "TopicViewHolder";
	public Context context;
	
	public TopicViewHolder(Context context) {
		this.context = context;
	}
	
	@Override
	public void binderData(int position, Topic data) {
		// Null data leaves the previous name in place. Every bind logs the name.
		if(data != null) {
			LogUtil.i(TAG, data.getTopicName());
			setTextView(tvTopicName, data.getTopicName());
		}
	}

	@Override
	public View getView() {
		if (view == null) {
			// tvTopicName is only set here, so getView() must run before binderData. getViewHolder
			// does that.
			view = LayoutInflater.from(context).inflate(R.layout.listitem_topic, null);
			tvTopicName= (TextView) view.findViewById(R.id.topic_name);
		}
		return view;
	}
}
