package com.welnoria.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that can draw a small flag (e.g. the GIF badge) over one corner of the image. The
 * flag is drawn only after showFlag and while a flag drawable is set.
 * Locations: 0 top left, 1 top right, 2 bottom left, 3 bottom right.
 */
public class FlagImageView extends ImageView {
	public static final int LOCATION_TOP_LEFT = 0;
	public static final int LOCATION_TOP_RIGHT = 1;
	public static final int LOCATION_BOTTOM_LEFT = 2;
	public static final int LOCATION_BOTTOM_RIGHT = 3;

	private Drawable flag;
	private int location = LOCATION_TOP_LEFT;
	private boolean isShowFlag;

	public FlagImageView(Context context) {
		super(context);
	}

	public FlagImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlagImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!isShowFlag || flag == null) {
			return;
		}
		int w = flag.getIntrinsicWidth();
		int h = flag.getIntrinsicHeight();
		if (w <= 0 || h <= 0) {
			w = h = Math.min(getWidth(), getHeight()) / 4;
		}
		boolean right = location == LOCATION_TOP_RIGHT || location == LOCATION_BOTTOM_RIGHT;
		boolean bottom = location == LOCATION_BOTTOM_LEFT || location == LOCATION_BOTTOM_RIGHT;
		int left = right ? getWidth() - getPaddingRight() - w : getPaddingLeft();
		int top = bottom ? getHeight() - getPaddingBottom() - h : getPaddingTop();
		flag.setBounds(left, top, left + w, top + h);
		flag.draw(canvas);
	}

	public void setDrawable(Drawable drawable) {
		flag = drawable;
		invalidate();
	}

	public void setResId(int resId) {
		setDrawable(resId == 0 ? null : getResources().getDrawable(resId));
	}

	public void setLocation(int location) {
		this.location = location;
		invalidate();
	}

	public void showFlag() {
		isShowFlag = true;
		invalidate();
	}

	public void hiddenFlag() {
		isShowFlag = false;
		invalidate();
	}
}
