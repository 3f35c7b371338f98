package com.welnoria.app.widget.pageindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.widget.LinearLayout;

import com.welnoria.app.R;

/**
 * Tab strip of the page indicators. Its showDividers and dividerPadding come from the style that
 * the theme attribute themeAttr points at; the divider drawable is the style's android:divider.
 */
public class IcsLinearLayout extends LinearLayout {
	private static final int[] DIVIDER = new int[] { android.R.attr.divider };

	public IcsLinearLayout(Context context, int themeAttr) {
		super(context);
		TypedArray a = context.obtainStyledAttributes(null, R.styleable.LinearLayout, themeAttr, 0);
		setShowDividers(a.getInt(R.styleable.LinearLayout_showDividers, SHOW_DIVIDER_NONE));
		setDividerPadding(a.getDimensionPixelSize(R.styleable.LinearLayout_dividerPadding, 0));
		a.recycle();
		a = context.obtainStyledAttributes(null, DIVIDER, themeAttr, 0);
		setDividerDrawable(a.getDrawable(0));
		a.recycle();
	}
}
