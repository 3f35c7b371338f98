/*
 * Binds to one ViewPager and becomes its page-change listener. setViewPager rebuilds the tab
 * column through notifyDataSetChanged, and setCurrentItem keeps the pager, the selected tab and
 * the scroll position in step. Page events reach a caller's listener only through
 * setOnPageChangeListener on this indicator, which forwards them. setCurrentItem throws until a
 * pager is bound, so a pager must be bound before any page is chosen.
 */
package com.welnoria.app.widget.pageindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welnoria.app.R;

/**
 * Vertical TabPageIndicator: a scrollable column of tabs, one per page, titled from the adapter's
 * getPageTitle. Tapping a tab shows its page; the current page's tab is selected and scrolled
 * into view.
 */
public class VerTabPageIndicator extends ScrollView implements PageIndicator {
	private final VerIcsLinearLayout mTabLayout;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	/**
	 * Kept across rebuilds, so a refresh keeps the same tab selected when it still exists.
	 */
	private int mSelectedTabIndex;

	private final View.OnClickListener mTabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (mViewPager != null) {
				// The tag is the page index set in notifyDataSetChanged; the pager then calls
				// onPageSelected, which selects the tab.
				mViewPager.setCurrentItem((Integer) view.getTag());
			}
		}
	};

	public VerTabPageIndicator(Context context) {
		this(context, null);
	}

	public VerTabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		mTabLayout = new VerIcsLinearLayout(context, R.attr.vpiTabPageIndicatorStyle);
		addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Binding the same pager again is skipped, so its tabs are not rebuilt.
		if (mViewPager == view) {
			return;
		}
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		mViewPager = view;
		// This takes the pager's listener slot, which is why callers register through this
		// indicator instead.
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
		// Old tabs are cleared even when no pager is bound, leaving an empty column.
		mTabLayout.removeAllViews();
		if (mViewPager == null) {
			return;
		}
		PagerAdapter adapter = mViewPager.getAdapter();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext(), null, R.attr.vpiTabPageIndicatorStyle);
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setTag(i);
			tab.setOnClickListener(mTabClickListener);
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// For example, with tab 5 selected and an adapter that shrinks to 3 pages, the index
		// becomes 2; with 0 pages it becomes 0.
		if (mSelectedTabIndex >= count) {
			mSelectedTabIndex = Math.max(count - 1, 0);
		}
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
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			final View child = mTabLayout.getChildAt(i);
			child.setSelected(i == item);
			if (i == item) {
				// Posting waits for layout, so the tab's top and height are real. Tab top 400,
				// view height 300 and tab height 60 scroll to 400 - 120 = 280, which centres the
				// tab.
				post(new Runnable() {
					public void run() {
						smoothScrollTo(0, child.getTop() - (getHeight() - child.getHeight()) / 2);
					}
				});
			}
		}
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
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
		// The tab is updated before the caller's listener sees the new page.
		setCurrentItem(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}
}
