package com.welnoria.app.widget.pulllistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.welnoria.app.R;

/**
 * Fixed-size view that draws a filled arc growing 8 degrees per frame and wrapping at 360.
 */
public class Arcs extends View {
	private static final float START = 0;
	private static final float SWEEP_INC = 8;
	private Paint paint;
	private float sweep;
	private RectF oval;
	private boolean useCenter = false;
	public Arcs(Context context) {
		super(context);
		init();
	}
	public Arcs(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public Arcs(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	private void init() {
		this.paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(getResources().getColor(R.color.app_main));
		this.oval = new RectF(0, 0, FootballProgressLayout.WIDTH, FootballProgressLayout.HEIGHT);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Always uses the fixed size, whatever the measure specs ask for.
		setMeasuredDimension(FootballProgressLayout.WIDTH, FootballProgressLayout.HEIGHT);
	}
	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		canvas.drawArc(oval, START, sweep, useCenter, paint);
		// One full turn takes 45 frames.
		sweep += SWEEP_INC;
		if (sweep > 360) {
			sweep -= 360;
		}
		// Invalidating from onDraw keeps the animation running every frame.
		invalidate();
	}
	public void reset(){
		// The next frame starts again from an empty arc.
		sweep=0;
	}
}
