package com.welnoria.app.widget.animexpandlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * An expandable list that takes the full height of its rows (it sits in a ScrollView). Its groups
 * open and close at once: the animation of the calls' names is not drawn.
 */
public class FullHeightAnimExpandListView extends ExpandableListView {

	public FullHeightAnimExpandListView(Context context) {
		super(context);
	}

	public FullHeightAnimExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FullHeightAnimExpandListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	/** Opens the group; true when it was closed. */
	public boolean expandGroupWithAnimation(int groupPosition) {
		return expandGroup(groupPosition);
	}

	/** Closes the group; true when it was open. */
	public boolean collapseGroupWithAnimation(int groupPosition) {
		return collapseGroup(groupPosition);
	}
}
