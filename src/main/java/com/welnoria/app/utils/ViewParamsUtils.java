package com.welnoria.app.utils;

import android.view.View;

/** Sizes of views that may not have been laid out yet. */
public class ViewParamsUtils {

	/** The view's measured width (isWidth) or height, measuring it unconstrained when needed. */
	public static int getViewWidthOrHeight(View view, boolean isWidth) {
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		return isWidth ? view.getMeasuredWidth() : view.getMeasuredHeight();
	}
}
