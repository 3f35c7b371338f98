/*
 * Small working replacement for Trinea's AutoScrollViewPager (no registry serves it): a ViewPager
 * that moves to the next page every interval once startAutoScroll is called, pauses while touched,
 * and with setCycle(true) wraps from the last page to the first.
 */
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * There is no stopAutoScroll and no no-argument startAutoScroll here, and a touch always pauses
 * scrolling; Trinea's class has both methods and lets setStopScrollWhenTouch turn the pause off.
 */
public class AutoScrollViewPager extends ViewPager {

	public static final int DEFAULT_INTERVAL = 1500;

	public static final int SLIDE_BORDER_MODE_NONE = 0;
	/** Swiping past the last page goes to the first, and past the first to the last. */
	public static final int SLIDE_BORDER_MODE_CYCLE = 1;

	private long interval = DEFAULT_INTERVAL;
	private boolean isCycle = true;
	private int slideBorderMode = SLIDE_BORDER_MODE_NONE;

	private boolean isAutoScroll;
	private boolean pausedByTouch;
	private float downX;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			scrollOnce();
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The first page change comes after delayTimeInMills, the next ones every interval. */
	public void startAutoScroll(int delayTimeInMills) {
		isAutoScroll = true;
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, delayTimeInMills);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		if (count <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		if (next < count) {
			setCurrentItem(next, true);
		} else if (isCycle) {
			// The jump back to the first page is instant here; Trinea's pager animates it unless
			// setBorderAnimation(false) was called.
			setCurrentItem(0, false);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			if (isAutoScroll) {
				pausedByTouch = true;
				handler.removeCallbacks(scrollTask);
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (action == MotionEvent.ACTION_UP && slideBorderMode == SLIDE_BORDER_MODE_CYCLE) {
				cycleAtBorder(ev.getX() - downX);
			}
			if (pausedByTouch) {
				pausedByTouch = false;
				handler.removeCallbacks(scrollTask);
				handler.postDelayed(scrollTask, interval);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private void cycleAtBorder(float dx) {
		PagerAdapter adapter = getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		if (count <= 1 || Math.abs(dx) < getWidth() / 4f) {
			return;
		}
		int current = getCurrentItem();
		if (dx < 0 && current == count - 1) {
			setCurrentItem(0, false);
		} else if (dx > 0 && current == 0) {
			setCurrentItem(count - 1, false);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (isAutoScroll) {
			handler.removeCallbacks(scrollTask);
			handler.postDelayed(scrollTask, interval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}
}
