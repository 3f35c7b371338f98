/*
 * Small working replacement for the InfiniteIndicator library's layout (no registry serves it): a
 * ViewPager of slider pages with a row of dots marking the current page. startAutoScroll moves to
 * the next page every interval; with loop on (the default) paging wraps around endlessly.
 * Views are built in code.
 */
package cn.lightsky.infiniteindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.lightsky.infiniteindicator.slideview.BaseSliderView;

public class InfiniteIndicatorLayout extends RelativeLayout {

	/**
	 * Only two positions exist here; the library's enum also offers top and left placements.
	 */
	public enum IndicatorPosition {
		Center_Bottom, Right_Bottom
	}

	private static final long DEFAULT_INTERVAL = 2500;
	private static final int COLOR_SELECTED = Color.WHITE;
	private static final int COLOR_UNSELECTED = 0x80FFFFFF;

	private final ViewPager mViewPager;
	private final RecyleAdapter mRecyleAdapter;
	private final LinearLayout indicatorView;

	private long interval = DEFAULT_INTERVAL;
	/** The slider shown, kept across changes of the slider list or the loop setting. */
	private int currentReal;
	private boolean changing;
	private boolean isAutoScroll;
	private boolean pausedByTouch;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			scrollToNext();
			handler.postDelayed(this, interval);
		}
	};

	public InfiniteIndicatorLayout(Context context) {
		this(context, null);
	}

	public InfiniteIndicatorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRecyleAdapter = new RecyleAdapter();
		mViewPager = new ViewPager(context);
		mViewPager.setAdapter(mRecyleAdapter);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		indicatorView = new LinearLayout(context);
		indicatorView.setOrientation(LinearLayout.HORIZONTAL);
		indicatorView.setGravity(Gravity.CENTER_VERTICAL);
		int padding = dp(8);
		indicatorView.setPadding(padding, padding, padding, padding);
		addView(indicatorView);
		setIndicatorPosition(IndicatorPosition.Center_Bottom);

		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (!changing) {
					currentReal = mRecyleAdapter.getRealPosition(position);
					updateIndicator();
				}
			}
		});
		mRecyleAdapter.beforeChange = new Runnable() {
			@Override
			public void run() {
				changing = true;
			}
		};
		mRecyleAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				onSlidersChanged();
			}
		});
	}

	public void addSlider(BaseSliderView slider) {
		mRecyleAdapter.addSlider(slider);
	}

	public ViewPager getmViewPager() {
		return mViewPager;
	}

	public RecyleAdapter getmRecyleAdapter() {
		return mRecyleAdapter;
	}

	public void setIndicatorPosition(IndicatorPosition position) {
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		if (position == IndicatorPosition.Right_Bottom) {
			lp.addRule(ALIGN_PARENT_RIGHT);
		} else {
			lp.addRule(CENTER_HORIZONTAL);
		}
		indicatorView.setLayoutParams(lp);
	}

	public void startAutoScroll() {
		isAutoScroll = true;
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeCallbacks(scrollTask);
	}

	private void scrollToNext() {
		int count = mRecyleAdapter.getCount();
		if (count <= 1) {
			return;
		}
		int next = mViewPager.getCurrentItem() + 1;
		if (next < count) {
			mViewPager.setCurrentItem(next, true);
		} else {
			mViewPager.setCurrentItem(mRecyleAdapter.isLoop() ? middleItem(0) : 0, false);
		}
	}

	/** The page in the middle rounds of a looping pager that shows the given slider. */
	private int middleItem(int realPosition) {
		return RecyleAdapter.LOOP_ROUNDS / 2 * mRecyleAdapter.getRealCount() + realPosition;
	}

	private void onSlidersChanged() {
		changing = false;
		int real = mRecyleAdapter.getRealCount();
		currentReal = Math.max(0, Math.min(currentReal, real - 1));
		// A looping pager starts in its middle rounds so there are pages on both sides.
		int item = mRecyleAdapter.getCount() > real ? middleItem(currentReal) : currentReal;
		if (mViewPager.getCurrentItem() != item) {
			mViewPager.setCurrentItem(item, false);
		}
		if (indicatorView.getChildCount() != real) {
			indicatorView.removeAllViews();
			int size = dp(6);
			int margin = dp(3);
			for (int i = 0; i < real; i++) {
				View dot = new View(getContext());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
				lp.setMargins(margin, 0, margin, 0);
				indicatorView.addView(dot, lp);
			}
		}
		// A single page needs no dots.
		indicatorView.setVisibility(real > 1 ? View.VISIBLE : View.GONE);
		updateIndicator();
	}

	private void updateIndicator() {
		int current = currentReal;
		for (int i = 0; i < indicatorView.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == current ? COLOR_SELECTED : COLOR_UNSELECTED);
			indicatorView.getChildAt(i).setBackgroundDrawable(dot);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
			pausedByTouch = true;
			handler.removeCallbacks(scrollTask);
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pausedByTouch) {
			pausedByTouch = false;
			handler.removeCallbacks(scrollTask);
			handler.postDelayed(scrollTask, interval);
		}
		return super.dispatchTouchEvent(ev);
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

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
