package com.welnoria.app.widget.pageindicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * TabPageIndicator whose tabs take their background image from the pager's adapter when it is a
 * BackgroundPagerAdapter (e.g. a left-end and a right-end frame for a two-tab switch).
 */
public class ImageBackgroundPagerIndicator extends TabPageIndicator {

	public ImageBackgroundPagerIndicator(Context context) {
		super(context);
	}

	public ImageBackgroundPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected TabView addTab(int index, CharSequence text, int iconResId) {
		TabView tabView = super.addTab(index, text, iconResId);
		if (mViewPager != null && mViewPager.getAdapter() instanceof BackgroundPagerAdapter) {
			int resId = ((BackgroundPagerAdapter) mViewPager.getAdapter()).getBackgoundRcsId(index);
			if (resId != 0) {
				tabView.setBackgroundResource(resId);
			}
		}
		return tabView;
	}
}
