package com.welnoria.app.widget.pulllistview;

import android.content.Context;
import android.util.AttributeSet;

import com.welnoria.app.widget.pulllistview.inverse.PullInverseListView;

/**
 * The pull-to-refresh list used by the pull fragments: pull down to refresh, pull up (or tap the
 * footer) to load the next page. All of it lives in PullInverseListView, which only differs when
 * its pull-down-load-more mode is switched on; this list keeps that mode off.
 */
public class PullListView extends PullInverseListView {

	public PullListView(Context context) {
		super(context);
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
