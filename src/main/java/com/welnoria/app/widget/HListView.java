/*
 * Keeps one child view per adapter row and lays them out left to right. The children are rebuilt
 * during measuring, and only after dataChanged has been set by setAdapter or by the adapter's
 * observer. Scrolling uses the view's own scrollX, and the scrollTo override clamps it, so drags,
 * flings, smooth scrolls and layout all stay inside the content. onInterceptTouchEvent takes the
 * gesture once the finger passes the touch slop. onTouchEvent then scrolls with the finger and
 * starts an OverScroller fling on release, and computeScroll steps that fling frame by frame. A
 * release without a drag becomes an item click, found by content coordinates.
 */
package com.welnoria.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import com.welnoria.app.R;

/**
 * Horizontal list: the adapter's rows side by side, scrolled by dragging or flinging (or
 * scrollTo). A tap on a row calls the OnItemClickListener with this view as the parent. Rows are
 * spaced by dividerWidth, with the android:divider drawable in the gaps. All rows are kept as
 * children; it is meant for short lists (tags, rounds, avatars).
 */
public class HListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	/**
	 * Cleared by fillChildren after it rebuilds, so the children are recreated once per change
	 * rather than on every measure pass.
	 */
	private boolean dataChanged;
	private int dividerWidth;
	private Drawable divider;
	/**
	 * Sum of the child widths plus one dividerWidth between each pair, without padding. It is
	 * recomputed on each measure and is the basis of getMaxScrollX.
	 */
	private int contentWidth;

	private final OverScroller scroller;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private final int minFling;
	private final int maxFling;
	private float downX, lastX;
	/**
	 * True from the moment the slop is crossed (or a running fling is caught) until endTouch.
	 */
	private boolean dragging;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			// The requested layout runs onMeasure, which calls fillChildren and picks up the new
			// rows.
			dataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HListView(Context context) {
		this(context, null);
	}

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalListView);
		divider = a.getDrawable(R.styleable.HorizontalListView_android_divider);
		dividerWidth = a.getDimensionPixelSize(R.styleable.HorizontalListView_dividerWidth, 0);
		a.recycle();
		// The drawable's intrinsic width is used only when the dividerWidth attribute is absent or
		// zero. For example, 0 with a 2px-wide drawable gives 2.
		if (dividerWidth == 0 && divider != null && divider.getIntrinsicWidth() > 0) {
			dividerWidth = divider.getIntrinsicWidth();
		}
		scroller = new OverScroller(context);
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		minFling = vc.getScaledMinimumFlingVelocity();
		maxFling = vc.getScaledMaximumFlingVelocity();
		setWillNotDraw(false);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// Views made by the previous adapter are dropped instead of being offered to the new one
		// as convertViews, and the scroll goes back to the start.
		removeAllViewsInLayout();
		dataChanged = true;
		scrollTo(0, 0);
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		// Child index equals adapter position here, since fillChildren adds one child per row in
		// order. The clamp in scrollTo may stop a row near the end short of the left edge.
		View child = getChildAt(position);
		if (child != null) {
			scrollTo(child.getLeft(), 0);
		}
	}

	/** Makes one child per adapter row, reusing the old child of the same row as convertView. */
	private void fillChildren() {
		if (!dataChanged) {
			return;
		}
		dataChanged = false;
		int count = adapter == null ? 0 : adapter.getCount();
		// The old children are kept in order so that row i can reuse the view that was at index i;
		// rows past the old count get null.
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = getChildAt(i);
		}
		removeAllViewsInLayout();
		for (int i = 0; i < count; i++) {
			// Passing true to addViewInLayout avoids a new layout request while measuring is
			// already under way.
			View child = adapter.getView(i, i < old.length ? old[i] : null, this);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				// Rows without params default to wrap-content width and parent height.
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, lp, true);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		fillChildren();
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int vPadding = getPaddingTop() + getPaddingBottom();
		int maxHeight = 0;
		contentWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// Any non-positive width, including MATCH_PARENT, is measured unspecified, so such a
			// row takes its natural width.
			int childWidthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int childHeightSpec;
			// Take a parent given exactly 100px with 10px top and bottom padding. A child 30px
			// tall gets exactly 30, a MATCH_PARENT child gets exactly 80, and a wrap child gets at
			// most 80. Under an unspecified parent the child is unbounded.
			if (lp.height > 0) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
			} else if (heightMode == MeasureSpec.EXACTLY && lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(heightSize - vPadding, 0), MeasureSpec.EXACTLY);
			} else {
				childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
						: MeasureSpec.makeMeasureSpec(Math.max(heightSize - vPadding, 0), MeasureSpec.AT_MOST);
			}
			child.measure(childWidthSpec, childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
			// Three rows 50px wide with a 4px divider give 50 + 54 + 54 = 158.
			contentWidth += child.getMeasuredWidth() + (i > 0 ? dividerWidth : 0);
		}
		int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(maxHeight + vPadding, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// These exact specs keep the frame the parent already gave. The measure call runs
		// onMeasure, which creates and sizes the children before they are placed below.
		if (dataChanged) {
			// data changed after measuring: measure again first
			measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
		}
		int left = getPaddingLeft();
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each row is top-aligned at the top padding; rows shorter than the tallest are not
			// centred.
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			left += child.getMeasuredWidth() + dividerWidth;
		}
		// When the content has shrunk, the scroll is pulled back into the new range.
		if (getScrollX() > getMaxScrollX()) {
			scrollTo(getMaxScrollX(), 0);
		}
	}

	private int getMaxScrollX() {
		// For content 500, padding 10 + 10 and width 300, the result is 220. Content narrower than
		// the view gives 0, so it cannot scroll.
		return Math.max(0, contentWidth + getPaddingLeft() + getPaddingRight() - getWidth());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (divider != null && dividerWidth > 0) {
			// Each gap right of a child, except after the last, gets the divider at that child's
			// height, in the same scrolled coordinates as the children.
			for (int i = 0; i < getChildCount() - 1; i++) {
				View child = getChildAt(i);
				divider.setBounds(child.getRight(), child.getTop(), child.getRight() + dividerWidth, child.getBottom());
				divider.draw(canvas);
			}
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		// Vertical scroll is always forced to 0, and x is clamped to [0, getMaxScrollX()].
		super.scrollTo(Math.max(0, Math.min(x, getMaxScrollX())), 0);
	}

	/**
	 * Scrolls smoothly so that x is the left edge of what is shown.
	 */
	public void scrollTo(int x) {
		// Any running fling is stopped first. The target itself is not clamped, but each step
		// passes through the clamping scrollTo in computeScroll.
		scroller.forceFinished(true);
		scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0);
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		// Runs during drawing. Each step moves the scroll and asks for another frame until the
		// scroller finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			// Touching while a fling runs catches it and treats the gesture as a drag at once, so
			// that touch does not also click a row.
			dragging = !scroller.isFinished();
			scroller.forceFinished(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
				lastX = ev.getX();
				// From here the children stop getting this gesture, and ancestors are told not to
				// take it.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Created on the first event this view handles. When the gesture was intercepted, the
		// tracker starts with the MOVE events delivered after interception.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			scroller.forceFinished(true);
			// Returning true on DOWN keeps the rest of the gesture coming here when no child
			// consumed it.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (dragging) {
				// The finger moving from 200 to 180 scrolls by +20, so the content follows the
				// finger left. The clamping scrollTo bounds the result.
				scrollBy((int) (lastX - ev.getX()), 0);
			}
			lastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				// Velocity is in pixels per second and capped at maxFling.
				velocityTracker.computeCurrentVelocity(1000, maxFling);
				int vx = (int) velocityTracker.getXVelocity();
				if (Math.abs(vx) > minFling) {
					// Velocity is negated because a leftward swipe (negative vx) must raise
					// scrollX. The bounds 0..getMaxScrollX() stop the fling at either end.
					scroller.fling(getScrollX(), 0, -vx, 0, 0, getMaxScrollX(), 0, 0);
					postInvalidate();
				}
			} else {
				// Adding scrollX turns the touch point into content coordinates; y needs no change
				// since there is no vertical scroll.
				performClickAt((int) ev.getX() + getScrollX(), (int) ev.getY());
			}
			endTouch();
			return true;
		case MotionEvent.ACTION_CANCEL:
			endTouch();
			return true;
		default:
			return true;
		}
	}

	private void endTouch() {
		dragging = false;
		if (velocityTracker != null) {
			// Freed and cleared so the next gesture obtains a fresh tracker.
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	private void performClickAt(int x, int y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Bounds are half-open, so a tap in a divider gap or in the padding hits no row.
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				playSoundEffect(android.view.SoundEffectConstants.CLICK);
				performItemClick(child, i, adapter.getItemId(i));
				return;
			}
		}
	}
}
