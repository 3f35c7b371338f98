package com.welnoria.app.view.pulllistview;

import android.widget.TextView;

import com.welnoria.app.utils.TimeUtils;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

/**
 * A row of version B's PullListAdapter: getView inflates the row into view on its first call and
 * finds its children, later calls return the same view. The adapter fills the row in its setItem,
 * so binderData does nothing; the helpers are those of the app's row holders.
 */
public abstract class PullListViewViewHolder extends PullItemViewHolder<Object> {

	@Override
	public void binderData(int position, Object data) {
	}

	/** The time (ms) as the lists show it: "刚刚", minutes or hours ago, or the date. */
	public void setTimeBySecond(TextView t, long time) {
		setTextDefault(t, TimeUtils.getOtherFormatTime(time));
	}
}
