package com.welnoria.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

public class SquareTagViewHolder extends PullItemViewHolder<String> {
	private TextView tvTag;
	private Context context;
	public SquareTagViewHolder(Context context) {
		this.context = context;
	}
	
	@Override
	public void binderData(int position, String data) {
		// getView() inflates on first use and sets tvTag, so it must run before tvTag is read.
		// Null data keeps the previous text.
		if(getView() != null && data != null) {
			setTextDefault(tvTag, data);
		}
	}

	@Override
	public View getView() {
		if(view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.listitem_square_h_tags, null);
			// tvTag is looked up only once, right after inflating.
			tvTag = (TextView)view.findViewById(R.id.tv_tag);
		}
		return view;
	}
}
