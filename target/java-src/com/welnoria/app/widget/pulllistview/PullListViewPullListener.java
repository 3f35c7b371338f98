package com.welnoria.app.widget.pulllistview;

/**
 * Pull callbacks carry no arguments, so listeners keep their own state.
 */
public interface PullListViewPullListener {
	void onPullDown();

	void onPullUp();
}
