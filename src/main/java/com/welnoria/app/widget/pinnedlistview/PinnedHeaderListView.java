package com.welnoria.app.widget.pinnedlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose section rows stay pinned at the top while their section scrolls by. Which rows
 * are sections is said by the adapter through PinnedSectionListAdapter.isItemViewTypePinned; the
 * next section pushes the pinned one up. Header and footer views are never pinned.
 */
public class PinnedHeaderListView extends ListView {

	public interface PinnedSectionListAdapter extends ListAdapter {
		/**
		 * @return true when rows of this view type are section rows to pin
		 */
		boolean isItemViewTypePinned(int viewType);
	}

	private PinnedSectionListAdapter pinnedAdapter;
	private View pinnedView;
	private int pinnedPosition = -1;
	private int pinnedType;
	private int pinnedOffset;
	/** false while the adapter's rows are replaced: the pinned row is then made anew, not reused */
	private boolean recycleSection = true;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			pinnedPosition = -1;
		}

		@Override
		public void onInvalidated() {
			pinnedPosition = -1;
		}
	};

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (pinnedAdapter != null) {
			pinnedAdapter.unregisterDataSetObserver(dataObserver);
		}
		pinnedAdapter = adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
		if (pinnedAdapter != null) {
			pinnedAdapter.registerDataSetObserver(dataObserver);
		}
		pinnedView = null;
		pinnedPosition = -1;
		super.setAdapter(adapter);
	}

	private boolean isPinned(ListAdapter adapter, int position) {
		int type = adapter.getItemViewType(position);
		return type >= 0 && pinnedAdapter.isItemViewTypePinned(type);
	}

	private void updatePinnedView() {
		ListAdapter adapter = getAdapter();
		int first = getFirstVisiblePosition();
		if (pinnedAdapter == null || adapter == null || getChildCount() == 0 || first >= adapter.getCount()) {
			pinnedView = null;
			return;
		}
		int section = -1;
		for (int p = first; p >= 0; p--) {
			if (isPinned(adapter, p)) {
				section = p;
				break;
			}
		}
		// no section above, or the section row itself is still fully shown
		if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
			pinnedView = null;
			return;
		}
		if (section != pinnedPosition || pinnedView == null) {
			int type = adapter.getItemViewType(section);
			View view = adapter.getView(section, recycleSection && pinnedView != null && pinnedType == type ? pinnedView : null, this);
			pinnedType = type;
			int width = getWidth() - getPaddingLeft() - getPaddingRight();
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			pinnedView = view;
			pinnedPosition = section;
		}
		// the next section row pushes the pinned one up
		pinnedOffset = 0;
		int pinnedHeight = pinnedView.getHeight();
		for (int i = 1; i < getChildCount(); i++) {
			int position = first + i;
			if (position >= adapter.getCount()) {
				break;
			}
			if (isPinned(adapter, position)) {
				int top = getChildAt(i).getTop() - getPaddingTop();
				if (top < pinnedHeight) {
					pinnedOffset = top - pinnedHeight;
				}
				break;
			}
		}
	}

	public void setCreatemRecycleSection(boolean recycle) {
		recycleSection = recycle;
	}

	/** Drops the pinned row; the next draw pins the section at the top again. */
	public void destroyPinnedShadow() {
		pinnedView = null;
		pinnedPosition = -1;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		updatePinnedView();
		if (pinnedView != null) {
			canvas.save();
			canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
					getPaddingTop() + pinnedView.getHeight());
			canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
			pinnedView.draw(canvas);
			canvas.restore();
		}
	}
}
