package com.welnoria.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FootballProgressLayout extends FrameLayout {
    /**
     * Shared by all instances. Measuring only ever lowers these values, so a small spec seen once
     * shrinks every later instance too.
     */
    public static int WIDTH = 50;
    public static int HEIGHT = 50;

    private final int MAXPROGRESS = 360;

    public FootballProgressLayout(Context context) {
        super(context);
    }

    public FootballProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FootballProgressLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureHeight(heightMeasureSpec);
        measureWidth(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(WIDTH, HEIGHT);
    }


    /**
     * Caps HEIGHT at the spec size for AT_MOST and EXACTLY. UNSPECIFIED leaves it unchanged.
     */
    private int measureHeight(int heightMeasureSpec) {
        int expectHeight = MeasureSpec.getSize(heightMeasureSpec);
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.AT_MOST:
                if (HEIGHT > expectHeight) HEIGHT = expectHeight;
                break;
            case MeasureSpec.UNSPECIFIED:
                if (HEIGHT > expectHeight) ;
                break;
            case MeasureSpec.EXACTLY:
                if (HEIGHT > expectHeight) HEIGHT = expectHeight;
                break;
        }

        return HEIGHT;
    }

    private int measureWidth(int widthMeasureSpec) {
        int expectWidth = MeasureSpec.getSize(widthMeasureSpec);
        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.AT_MOST:
                if (WIDTH > expectWidth) WIDTH = expectWidth;
                break;
            case MeasureSpec.UNSPECIFIED:
                if (WIDTH > expectWidth) ;
                break;
            case MeasureSpec.EXACTLY:
                if (WIDTH > expectWidth) {
                    WIDTH = expectWidth;
                }
                break;
        }

        return WIDTH;
    }

}
