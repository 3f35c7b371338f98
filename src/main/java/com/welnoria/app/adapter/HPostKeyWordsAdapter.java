/*
 * Fills one inflated row per tag string. The row's TextView is kept as the row's tag, so a
 * recycled row is filled without another lookup.
 */
package com.welnoria.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnoria.app.R;

/**
 * The keywords (tags) of a post, one per item of the horizontal tag list.
 */
public class HPostKeyWordsAdapter extends BaseAdapter {
	private String[] tags;
	private Context context;

	public HPostKeyWordsAdapter(String[] tags, Context context) {
		this.tags = tags;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null array counts as zero items, so getItem and getView are never asked for a
		// position.
		return tags != null ? tags.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return tags[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView keyword;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listitem_post_tags, parent, false);
			keyword = (TextView) convertView.findViewById(R.id.post_keyword);
			// Storing the TextView as the tag lets the else branch reuse it when the list hands
			// back this row.
			convertView.setTag(keyword);
		} else {
			keyword = (TextView) convertView.getTag();
		}
		keyword.setText(tags[position]);
		return convertView;
	}
}
