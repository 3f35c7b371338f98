/*
 * Shows a fixed list of Tag objects as centered grid cells, each a TextView with the tag's master
 * text; the list is set once in the constructor.
 */
package com.welnoria.app.search;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.update.Tag;

import java.util.List;

/** The grid of hot search tags: each cell shows a tag's name (its master). */
public class SearchTagAdapter extends BaseAdapter {

	private final Context context;
	private final List<Tag> tags;

	public SearchTagAdapter(Context context, List<Tag> tags) {
		this.context = context;
		this.tags = tags;
	}

	@Override
	public int getCount() {
		// A null list means an empty grid.
		return tags != null ? tags.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return tags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled TextView is reused; every style setting is reapplied because new views start
		// unstyled.
		TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setPadding(0, 16, 0, 16);
		text.setTextColor(context.getResources().getColor(R.color.text_main));
		// Shows getMaster, while SearchListAdapter shows getTag for the same Tag type.
		text.setText(tags.get(position).getMaster());
		return text;
	}
}
