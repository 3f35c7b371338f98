/*
 * Shows a list of Tag objects as text rows, one TextView per tag with its tag text; setData swaps
 * in the list the rows read from.
 */
package com.welnoria.app.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.update.Tag;

import java.util.List;

/** The tags that match what the user types, one per row; setData gives the latest answer. */
public class SearchListAdapter extends BaseAdapter {

	private final Context context;
	private List<Tag> tags;

	public SearchListAdapter(Context context, List<Tag> tags) {
		this.context = context;
		this.tags = tags;
	}

	/**
	 * Does not notify observers, so the list redraws only after notifyDataSetChanged is called.
	 */
	public void setData(List<Tag> tags) {
		this.tags = tags;
	}

	@Override
	public int getCount() {
		// A null list, such as one passed before the first answer, gives zero rows.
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
		// A recycled TextView is reused; padding and color are reapplied each time so new and
		// reused rows look the same.
		TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		text.setPadding(30, 24, 30, 24);
		text.setTextColor(context.getResources().getColor(R.color.text_main));
		text.setText(tags.get(position).getTag());
		return text;
	}
}
