/*
 * Clips the ImageView's normal drawing with a path rebuilt on every draw from the current width
 * and height, so a resize needs no extra step. The radius from XML is read in pixels, while
 * setBorderRadius takes dp and converts it.
 */
package com.welnoria.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.welnoria.app.R;

/**
 * ImageView cut to a circle (type 0) or to a rectangle with rounded corners (type 1, corner
 * radius borderRadius, 10dp by default).
 */
public class RoundImageView extends ImageView {
	public static final int TYPE_CIRCLE = 0;
	public static final int TYPE_ROUND = 1;

	private int type;
	private int borderRadius;
	private final Path clip = new Path();
	private final RectF rect = new RectF();

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Ten dp converted for the screen, for example 30px at a density of 3.
		int defRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics());
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
		borderRadius = a.getDimensionPixelSize(R.styleable.RoundImageView_borderRadius, defRadius);
		type = a.getInt(R.styleable.RoundImageView_type, TYPE_CIRCLE);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clip.reset();
		if (type == TYPE_ROUND) {
			rect.set(0, 0, getWidth(), getHeight());
			clip.addRoundRect(rect, borderRadius, borderRadius, Path.Direction.CW);
		} else {
			// The circle is centred with the shorter side as its diameter. A 200x100 view gets
			// radius 50 at (100, 50), so the image's sides are cut off.
			clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f,
					Path.Direction.CW);
		}
		// Saving and restoring keeps the clip to the image's own drawing, so nothing drawn later
		// on this canvas is cut.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}

	public void setType(int type) {
		if (this.type != type) {
			this.type = type;
			invalidate();
		}
	}

	/**
	 * @param borderRadius corner radius in dp
	 */
	public void setBorderRadius(int borderRadius) {
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderRadius,
				getResources().getDisplayMetrics());
		// Comparing after conversion means the same dp value causes no redraw.
		if (this.borderRadius != px) {
			this.borderRadius = px;
			invalidate();
		}
	}
}
