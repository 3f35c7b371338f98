/*
 * Converts dp to pixels and back using the display density, rounding to the nearest whole pixel.
 */
package com.welnoria.app.util;

import android.content.Context;

/**
 * dp / px conversion by the screen density.
 */
public class DisplayUtil {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds positive values: 3dp at density 1.5 gives 4.5 + 0.5
		// = 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int dp2px(Context context, float dpValue) {
		return dip2px(context, dpValue);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
