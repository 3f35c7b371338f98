/*
 * Looks up the row's thumbnail and label once, when the holder is built, and keeps them together
 * with the root view. Binding code can then reach them without repeated lookups. Either field is
 * null if the row layout lacks that id.
 */
package com.welnoria.app.activity.tu;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.R;

/**
 * Row of the template list: its root view, the thumbnail and the index label.
 */
public class FilterListViewHolder extends RecyclerView.ViewHolder {
	private View rootView;
	private ImageView imageView;
	private TextView textView;

	public FilterListViewHolder(View itemView) {
		super(itemView);
		rootView = itemView;
		imageView = (ImageView) itemView.findViewById(R.id.listitem_filter_iv);
		textView = (TextView) itemView.findViewById(R.id.listitem_filter_tv);
	}

	public View getRootView() {
		return rootView;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public TextView getTextView() {
		return textView;
	}
}
