package com.welnoria.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.welnoria.app.R;

/**
 * Progress bar measured as an mHeight square, with a text label drawn centred horizontally.
 */
public class CstProgressbar extends ProgressBar {
    private int textTop;
    private int textLeft;
    private int textLen;
    private Rect bgRect;
    private int height;
    private int width;
    private int mHeight = 50;
    private Paint paint;
    private Context context;
    private String loading = "loading";
    private Paint.FontMetrics fm;


    public CstProgressbar(Context context) {
        super(context);
        init(context);
    }

    public CstProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CstProgressbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        if (context != null) {
            this.context = context;
            // mHeight starts as dp and becomes pixels here, once per construction.
            mHeight = dp2Px(mHeight);
            setBackgroundResource(Color.parseColor("#00000000"));
            setIndeterminateDrawable(context.getResources().getDrawable(R.anim.progressbar_anim));

            paint = new Paint();
            paint.setColor(context.getResources().getColor(R.color.app_main));

            if (!TextUtils.isEmpty(loading)) {
                int len = loading.length();
                if (len > 0)
                    paint.setTextSize(mHeight / len);
            }
            textLen = (int) (paint.measureText(loading));
            fm = paint.getFontMetrics();
        }
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        height = getHeight();
        width = getWidth();
        // Positions are computed only on the first layout with a nonzero size; once bgRect is set
        // they stay fixed. Later size changes, setDefaultHeight or setDefaultText do not move the
        // label or remeasure its width.
        if ((width > 0) && (height > 0) && (bgRect == null)) {
            bgRect = new Rect(0, height - width, width, ((height - width) + mHeight));
            textLeft = (width - textLen) / 2;
            // The baseline sits half an ascent below the middle of an mHeight band that starts at
            // height - width.
            textTop = (int) (height - width + (mHeight / 2) + Math.abs(fm.ascent) / 2.0f);
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(loading)) {
            canvas.drawText(loading, textLeft, textTop, paint);
        }
    }

    public void setDefaultHeight(int mHeightDp) {
        mHeight = dp2Px(mHeightDp);
    }

    public void setDefaultText(String text) {
        this.loading = text;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Always mHeight by mHeight, whatever the parent allows.
        setMeasuredDimension(mHeight, mHeight);
    }

    private int dp2Px(float dp) {
        int pxVal;
        if (context != null) {
            float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 rounds to the nearest pixel; without a context, dp is used as pixels.
            pxVal = (int) (dp * scale + 0.5f);
        } else
            pxVal = (int) dp;
        return pxVal;
    }
}
