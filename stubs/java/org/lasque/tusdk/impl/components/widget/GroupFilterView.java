/* Stand-in for TuSDK's filter bar: not rebuilt here; a plain View that lists no filters. */
package org.lasque.tusdk.impl.components.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GroupFilterView extends View {

	public interface GroupFilterViewDelegate {
		boolean onGroupFilterSelected(GroupFilterView view, GroupFilterItem item, boolean isCaptureAction);

		void onGroupFilterShowStateChanged(GroupFilterView view, boolean isShow);
	}

	private GroupFilterViewDelegate delegate;
	private boolean stateHidden = true;
	private boolean displaySubtitles;

	public GroupFilterView(Context context) {
		super(context);
	}

	public GroupFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setActivity(Activity activity) {
	}

	public void setDelegate(GroupFilterViewDelegate delegate) {
		this.delegate = delegate;
	}

	public void setDefaultShowState(boolean show) {
		stateHidden = !show;
	}

	public void setDisplaySubtitles(boolean displaySubtitles) {
		this.displaySubtitles = displaySubtitles;
	}

	/** No filters ship with this build. */
	public void loadFilters() {
	}

	public boolean isStateHidden() {
		return stateHidden;
	}

	public void showGroupView() {
		stateHidden = false;
		if (delegate != null) {
			delegate.onGroupFilterShowStateChanged(this, true);
		}
	}
}
