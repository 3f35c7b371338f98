package com.welnoria.app.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that does not follow the finger: pages change only through setCurrentItem (tabs,
 * indicators). Touches still reach the page views.
 */
public class DisableScrollViewPager extends ViewPager {

	public DisableScrollViewPager(Context context) {
		super(context);
	}

	public DisableScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
