package com.welnoria.app.activity.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.Topic;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

/**
 * Holder for one topic row. The row is inflated lazily, so the text views stay null until getView
 * has run.
 */
public class TopicViewHolder extends PullItemViewHolder<Topic>{
	private Context context;
	private TextView nameTv;
	private TextView countTv;
	private View rootView;
	public TopicViewHolder(Context context) {
		this.context = context;
	}
	
	public TextView getNameTv() {
		return nameTv;
	}
	public void setNameTv(TextView nameTv) {
		this.nameTv = nameTv;
	}
	public TextView getCountTv() {
		return countTv;
	}
	public void setCountTv(TextView countTv) {
		this.countTv = countTv;
	}
	
	public View getRootView() {
		return rootView;
	}
	public void setRootView(View rootView) {
		this.rootView = rootView;
	}
	/**
	 * Call only after getView. A topic named abc with count 12 shows as "#abc#" and "12个帖子".
	 */
	@Override
	public void binderData(int position, Topic data) {
		nameTv.setText("#"+data.getTopicName()+"#");
		countTv.setText(data.getCount()+"个帖子");
	}
	@Override
	public View getView() {
		// Inflates only on the first call; later calls return the same view.
		if (null == view) {
			view = LayoutInflater.from(context).inflate(R.layout.item_topic_content, null, false);
			rootView = view;
			// view指向布局文件的ListItem布局,即不同的View区域,要修改,则改这里
			nameTv = (TextView) rootView.findViewById(R.id.item_topic_context_name);
			countTv = (TextView) rootView.findViewById(R.id.item_topic_context_count);
		}
		return view;
	}

}
