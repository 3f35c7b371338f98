package com.welnoria.app.widget.photos;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose paging can be switched off. While it is disabled it neither intercepts nor
 * consumes touches, so they stay with children or parents.
 */
public class ControlSlipViewPager extends ViewPager {

	private boolean enabled = true;

	public ControlSlipViewPager(Context context) {
		super(context);
	}

	public ControlSlipViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean tag = false;
		if (enabled) {
			// An exception from the base touch handling is logged, and the event is reported as
			// unconsumed.
			try {
				tag = super.onTouchEvent(event);

			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
			}
		}

		return tag;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		boolean tag = false;
		if (enabled) {
			try {
				tag = super.onInterceptTouchEvent(event);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return tag;
	}

	public void setViewPagerSlidEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
