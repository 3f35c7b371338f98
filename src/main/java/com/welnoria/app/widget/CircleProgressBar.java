/*
 * Draws a faint full ring and, over it, a coloured arc whose sweep is the share of progress in
 * maxProgress. Both strokes are 4 dp wide and sized to the shorter side of the view.
 */
package com.welnoria.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.welnoria.app.R;

/**
 * Ring that fills clockwise from the top as progress goes from 0 to maxProgress (100 by default).
 */
public class CircleProgressBar extends View {
	private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int maxProgress = 100;
	private int progress;

	public CircleProgressBar(Context context) {
		this(context, null);
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float stroke = 4 * getResources().getDisplayMetrics().density;
		backPaint.setStyle(Paint.Style.STROKE);
		backPaint.setStrokeWidth(stroke);
		// A translucent white track, so that the unfilled part shows over any background.
		backPaint.setColor(Color.argb(60, 255, 255, 255));
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(stroke);
		progressPaint.setColor(getResources().getColor(R.color.app_main));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float half = progressPaint.getStrokeWidth() / 2;
		float size = Math.min(getWidth(), getHeight());
		float left = (getWidth() - size) / 2;
		float top = (getHeight() - size) / 2;
		// Insetting by half the stroke keeps the whole ring inside the centred square.
		oval.set(left + half, top + half, left + size - half, top + size - half);
		canvas.drawArc(oval, 0, 360, false, backPaint);
		// Starts at -90° (the top); progress 25 of 100 sweeps 360 × 25 / 100 = 90°, ending at the
		// right-hand side.
		canvas.drawArc(oval, -90, 360f * progress / maxProgress, false, progressPaint);
	}

	public void setMaxProgress(int maxProgress) {
		// A maximum of zero or less is ignored, which keeps the sweep division finite.
		if (maxProgress > 0) {
			this.maxProgress = maxProgress;
			invalidate();
		}
	}

	public void setProgress(int progress) {
		// Clamped to 0..maxProgress; for example, 150 with a max of 100 is stored as 100.
		this.progress = Math.max(0, Math.min(progress, maxProgress));
		invalidate();
	}
}
