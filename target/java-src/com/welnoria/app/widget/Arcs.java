package com.welnoria.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.welnoria.app.R;

/**
 * Draws a growing filled arc inside a fixed box sized by FootballProgressLayout.WIDTH and HEIGHT;
 * the oval reads them once in init.
 */
public class Arcs extends View {

    private static final float START = 0.0f;
    private static final float SWEEP_INC = 8;
    private Paint paint;
    private RectF oval;
    private boolean useCenter = false;
    private float sweep;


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
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.app_mian));

        int r = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
        oval = new RectF(0, 0, FootballProgressLayout.WIDTH, FootballProgressLayout.HEIGHT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Overrides whatever size super chose, so the parent's layout parameters have no effect on
        // this view.
        setMeasuredDimension(FootballProgressLayout.WIDTH, FootballProgressLayout.HEIGHT);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        // With useCenter false and FILL, the area between the arc and its chord is filled, not a
        // wedge to the centre.
        canvas.drawArc(oval, START, sweep, useCenter, paint);
        // Each frame adds 8 degrees and invalidate() asks for the next, so it animates for as long
        // as it is drawn.
        sweep += SWEEP_INC;
        // Wraps only after passing 360: 352 to 360 draws a full circle, then 368 becomes 8.
        if (sweep > 360)
            sweep -= 360;
        invalidate();
    }

    public void reset() {
        // The arc starts empty again on the next frame.
        sweep = 0;
    }

    private int measureHeight(int measureSpec) {
        int expect = MeasureSpec.getSize(measureSpec);
        int specModel = MeasureSpec.getMode(measureSpec);
        int result = FootballProgressLayout.HEIGHT;
        switch (specModel) {
            case MeasureSpec.EXACTLY:
                if (expect > FootballProgressLayout.HEIGHT) result = FootballProgressLayout.HEIGHT;
                break;
            case MeasureSpec.AT_MOST:
                if (expect > FootballProgressLayout.HEIGHT) result = FootballProgressLayout.HEIGHT;
                break;
            case MeasureSpec.UNSPECIFIED:
                if (expect > FootballProgressLayout.HEIGHT) result = FootballProgressLayout.HEIGHT;
                break;
        }
        return result;
    }

    private int measureWidth(int measureSpec) {
        int expect = MeasureSpec.getSize(measureSpec);
        int specModel = MeasureSpec.getMode(measureSpec);
        int result = FootballProgressLayout.WIDTH;
        switch (specModel) {
            case MeasureSpec.EXACTLY:
                if (FootballProgressLayout.WIDTH > expect) result = FootballProgressLayout.WIDTH = expect;
                break;
            case MeasureSpec.AT_MOST:
                result = FootballProgressLayout.WIDTH = expect;
                break;
            case MeasureSpec.UNSPECIFIED:
                if (FootballProgressLayout.WIDTH > expect) result = FootballProgressLayout.WIDTH;
                break;
        }
        return result;
    }

}
