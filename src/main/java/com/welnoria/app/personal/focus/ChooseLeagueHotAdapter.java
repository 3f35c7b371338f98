/*
 * Turns a list of names into grid cells, one centered TextView per name, and reuses any TextView
 * the grid hands back.
 */
package com.welnoria.app.personal.focus;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnoria.app.R;

import java.util.List;

/** The grid of hot teams or leagues in ChooseLeagueFragment: a cell shows a name. */
public class ChooseLeagueHotAdapter extends BaseAdapter {

	private final List<String> names;

	public ChooseLeagueHotAdapter(List<String> names) {
		this.names = names;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells instead of failing.
		return names != null ? names.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only if it is a TextView; gravity, padding and color are set
		// again on each bind.
		TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
		text.setGravity(Gravity.CENTER);
		// Padding is in raw pixels, so cell height changes with screen density.
		text.setPadding(0, 24, 0, 24);
		text.setTextColor(parent.getResources().getColor(R.color.text_main));
		text.setText(names.get(position));
		return text;
	}
}
