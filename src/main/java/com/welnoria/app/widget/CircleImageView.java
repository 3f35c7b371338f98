/*
 * Draws an ImageView's image clipped to the largest circle centred in the view, then optionally
 * strokes a ring just inside that circle. The ring's width and colour come from XML attributes,
 * and the colour can be changed later.
 */
package com.welnoria.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.welnoria.app.R;

/**
 * ImageView that shows its image cut to a circle, with an optional ring (attributes border_width
 * and border_color).
 */
public class CircleImageView extends ImageView {
	private final Path clip = new Path();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int borderWidth;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE));
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The shorter side decides the radius: a 200×100 view gets a circle of radius 50 centred
		// at (100, 50).
		float radius = Math.min(cx, cy);
		clip.reset();
		clip.addCircle(cx, cy, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		// The clip is removed before the ring is drawn, so it only cuts the image.
		canvas.restore();
		if (borderWidth > 0) {
			// A stroke is centred on its path, so the radius is inset by half the width; with
			// radius 50 and width 4 the ring spans 46 to 50 and stays inside the circle.
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}

	public void setBorderColor(int color) {
		borderPaint.setColor(color);
		invalidate();
	}
}
