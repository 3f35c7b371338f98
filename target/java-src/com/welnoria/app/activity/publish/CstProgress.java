package com.welnoria.app.activity.publish;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.welnoria.app.R;

/**
 * Ring progress view. start(angle) runs a background thread that grows the arc by 3 degrees every
 * 10 ms until it passes the limit.
 */
public class CstProgress extends View implements Runnable{
    private Paint mPaint;
    private Paint mPaint2;
    private float sweepAngle = 0;
    private float startAngle =0;
    private float sweepLimit = 0;
    private RectF oval;
    private int radius = 50;
    private int border_width = 20;
    public CstProgress(Context context) {
        super(context);
        init();
    }

    public CstProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int h = CstProgress.this.getHeight();
                int w = CstProgress.this.getWidth();
                Log.d("View",w+","+h);
                // Recomputed on every layout from the shorter side minus the stroke width. For
                // example, a 200x160 view gives 160/2 - 20 = 60.
                radius = Math.min(h,w)/2-border_width;
                Log.d("View",radius+" radius");
                oval =  new RectF(w/2-radius, h/2-radius, w/2+radius, h/2+radius); // 用于定义的圆弧的形状和大小的界限
            }
        });
        mPaint2 = new Paint();

        mPaint2.setAntiAlias(true);

        mPaint2.setColor( Color.TRANSPARENT );

        mPaint2.setStrokeWidth(border_width);
        mPaint2.setStyle(Paint.Style.STROKE);
        mPaint  = new Paint();
        mPaint.setAntiAlias(true); // 消除锯齿
        mPaint.setStrokeWidth(border_width);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(getContext().getResources().getColor(R.color.app_main_transparent));  //设置圆环的颜色
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawCircle(100, 100, 50, mPaint2); // 绘制圆圈，进度条背景
        // Starting at -90 puts the arc's origin at 12 o'clock, and it sweeps clockwise.
        canvas.drawArc(oval, -90, sweepAngle, false, mPaint);  //绘制圆弧，进度条

    }

    @Override
    public void run() {

        while(true){
            // The thread exits at once unless setActivated(true) was called on this view.
            if(!this.isActivated())
                break;
            sweepAngle +=3;
            startAngle+=3;
            // The check follows the increment, so the field ends one step past the limit. From 0
            // with a limit of 100 it ends at 102.
            if(sweepAngle>sweepLimit)
                break;
            postInvalidate();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Each call starts a new thread and keeps the current sweep; call initialize() to begin again
     * from an empty ring.
     */
    public void start(float angle){
        sweepLimit=angle;
        new Thread(this).start();
    }

    public void initialize(){
        sweepAngle=0;
        // postInvalidate lets this be called from a non-UI thread.
        postInvalidate();
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
