package com.welnoria.app.widget.animexpandlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * The adapter of a FullHeightAnimExpandListView: a subclass gives its children through
 * getRealChildrenCount and getRealChildView, which the list shows as the group's children.
 */
public abstract class AbsAnimExpandListViewAdapter extends BaseExpandableListAdapter {

	public abstract int getRealChildrenCount(int groupPosition);

	public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent);

	@Override
	public final int getChildrenCount(int groupPosition) {
		return getRealChildrenCount(groupPosition);
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
	}
}
