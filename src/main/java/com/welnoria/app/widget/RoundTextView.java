/*
 * Paints a rounded rectangle over the whole view before TextView draws, so the text lies on top of
 * it. The colour comes from background_color, transparent by default, and can be replaced by
 * setBackGroundColor.
 */
package com.welnoria.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welnoria.app.R;

/**
 * TextView drawn on a fully rounded background (a circle for a square view, a pill otherwise) in
 * the colour background_color.
 */
public class RoundTextView extends TextView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public RoundTextView(Context context) {
		this(context, null);
	}

	public RoundTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView, defStyle, 0);
		paint.setColor(a.getColor(R.styleable.RoundTextView_background_color, Color.TRANSPARENT));
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		rect.set(0, 0, getWidth(), getHeight());
		// Half the shorter side fully rounds the short ends. A 100x40 view gets radius 20 and a
		// pill shape; a 40x40 view gets a circle.
		float r = Math.min(getWidth(), getHeight()) / 2f;
		canvas.drawRoundRect(rect, r, r, paint);
		super.onDraw(canvas);
	}

	public void setBackGroundColor(int color) {
		paint.setColor(color);
		invalidate();
	}
}
