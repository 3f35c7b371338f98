package com.welnoria.app.activity.tu;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welnoria.app.R;

/**
 * Row of the filter tag list: its root view and the label.
 */
public class FilterTagViewHolder extends RecyclerView.ViewHolder {
	private View rootView;
	private TextView textView;

	public FilterTagViewHolder(View itemView) {
		super(itemView);
		rootView = itemView;
		textView = (TextView) itemView.findViewById(R.id.listitem_filter_tag_tv);
	}

	public View getRootView() {
		return rootView;
	}

	public TextView getTextView() {
		return textView;
	}
}
