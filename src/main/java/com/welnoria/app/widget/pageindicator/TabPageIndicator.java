/*
 * Sets itself as the ViewPager's page change listener and passes each callback on to the listener
 * given through setOnPageChangeListener. notifyDataSetChanged rebuilds one tab per page through
 * addTab, inside an IcsLinearLayout in this horizontal scroll view. setCurrentItem marks the
 * matching tab selected and posts a scroll that centres it. A tab click calls the pager's
 * setCurrentItem, and page selections come back through onPageSelected. setViewPager must be
 * called before setCurrentItem, which throws otherwise.
 */
package com.welnoria.app.widget.pageindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnoria.app.R;

/**
 * A row of tabs for a ViewPager, titled from the adapter's getPageTitle (with the icon on the
 * left when the adapter is an IconPagerAdapter). Tapping a tab shows its page; the tab of the
 * current page is selected and scrolled into view. The tabs take the style that the theme's
 * vpiTabPageIndicatorStyle points at. With setDeviceWeight(true) the tabs share the width
 * evenly instead of taking their text width.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {
	private static final CharSequence EMPTY_TITLE = "";

	/**
	 * One tab: a TextView that knows its page.
	 */
	public class TabView extends TextView {
		/**
		 * Page this tab shows; set by addTab and read by the click listener.
		 */
		private int index;

		public TabView(Context context) {
			// The tab text views take the same theme style attribute as the tab strip.
			super(context, null, R.attr.vpiTabPageIndicatorStyle);
		}

		public int getIndex() {
			return index;
		}
	}

	private final IcsLinearLayout mTabLayout;
	protected ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mSelectedTabIndex;
	private boolean isDeviceWeight;
	private Runnable mTabSelector;

	private final View.OnClickListener mTabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Only tabs created in addTab get this listener.
			TabView tabView = (TabView) view;
			if (mViewPager != null) {
				mViewPager.setCurrentItem(tabView.getIndex());
			}
		}
	};

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mTabLayout = new IcsLinearLayout(context, R.attr.vpiTabPageIndicatorStyle);
		addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * @param isDeviceWeight true: the tabs share the indicator's width evenly
	 */
	public void setDeviceWeight(boolean isDeviceWeight) {
		this.isDeviceWeight = isDeviceWeight;
		// Filling the viewport stretches the tab strip to this view's width so the weights have
		// room. The existing tabs then get new params, each a fresh object.
		setFillViewport(isDeviceWeight);
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			mTabLayout.getChildAt(i).setLayoutParams(tabLayoutParams());
		}
	}

	private LinearLayout.LayoutParams tabLayoutParams() {
		// Zero width with weight 1 gives each tab an equal share of the strip.
		return isDeviceWeight ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
				: new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public IcsLinearLayout getmTabLayout() {
		return mTabLayout;
	}

	private void animateToTab(final int position) {
		final View tabView = mTabLayout.getChildAt(position);
		if (tabView == null) {
			return;
		}
		// A still-pending scroll for an earlier selection is cancelled, so only the latest one
		// runs.
		if (mTabSelector != null) {
			removeCallbacks(mTabSelector);
		}
		mTabSelector = new Runnable() {
			public void run() {
				// Centres the tab. A tab at left 400 and 100 wide in a 300-wide view gives 400 -
				// 100 = 300.
				int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
				smoothScrollTo(scrollPos, 0);
				mTabSelector = null;
			}
		};
		// Posted so it runs after layout, when the tab positions are known, for example right
		// after notifyDataSetChanged added the tabs.
		post(mTabSelector);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops a scroll still waiting in the queue so it does not run after detaching.
		if (mTabSelector != null) {
			removeCallbacks(mTabSelector);
		}
	}

	/**
	 * Builds the tab view for one page; subclasses may dress it further.
	 */
	protected TabView addTab(int index, CharSequence text, int iconResId) {
		TabView tabView = new TabView(getContext());
		tabView.index = index;
		tabView.setGravity(Gravity.CENTER);
		tabView.setFocusable(true);
		tabView.setOnClickListener(mTabClickListener);
		tabView.setText(text);
		if (iconResId != 0) {
			tabView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
		}
		// Tabs are appended in call order. Index matches child position because
		// notifyDataSetChanged clears the strip and adds pages 0 to n-1.
		mTabLayout.addView(tabView, tabLayoutParams());
		return tabView;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the tab selection in step with swipes before passing the event on.
		setCurrentItem(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Binding the same pager again rebuilds nothing; notifyDataSetChanged refreshes the
		// titles.
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			// The old pager stops reporting to this indicator.
			mViewPager.setOnPageChangeListener(null);
		}
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		mViewPager = view;
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void notifyDataSetChanged() {
		mTabLayout.removeAllViews();
		if (mViewPager == null) {
			return;
		}
		PagerAdapter adapter = mViewPager.getAdapter();
		IconPagerAdapter iconAdapter = adapter instanceof IconPagerAdapter ? (IconPagerAdapter) adapter : null;
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			addTab(i, title == null ? EMPTY_TITLE : title, iconAdapter != null ? iconAdapter.getIconResId(i) : 0);
		}
		// Keeps the selection in range. Selected 4 with 3 pages becomes 2, and with no pages it
		// becomes 0.
		if (mSelectedTabIndex >= count) {
			mSelectedTabIndex = Math.max(count - 1, 0);
		}
		// This also moves the pager to that page.
		setCurrentItem(mSelectedTabIndex);
		requestLayout();
	}

	@Override
	public void setCurrentItem(int item) {
		if (mViewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		mSelectedTabIndex = item;
		mViewPager.setCurrentItem(item);
		int tabCount = mTabLayout.getChildCount();
		for (int i = 0; i < tabCount; i++) {
			View child = mTabLayout.getChildAt(i);
			boolean isSelected = (i == item);
			// An item outside the tab range leaves no tab selected and starts no scroll.
			child.setSelected(isSelected);
			if (isSelected) {
				animateToTab(item);
			}
		}
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		// This only stores the listener; the events themselves arrive from the pager through this
		// indicator.
		mListener = listener;
	}
}
