/*
 * Lets ImageView measure as usual, then replaces the measured height with the measured width.
 */
package com.welnoria.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height always equals its width.
 */
public class SquareImageView extends ImageView {

	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The height spec is ignored here. A cell 120px wide yields a 120x120 view even when the
		// parent offered less height.
		int size = getMeasuredWidth();
		setMeasuredDimension(size, size);
	}
}
