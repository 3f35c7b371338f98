package com.welnoria.app.view;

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
 * 自定义的progressbar
 * 
 * 默认高度是50dp
 * 
 * 有loading字样提示
 */
public class CstProgressbar extends ProgressBar {

	private String loading = "loading";

	private int width;

	private Rect bgRect;

	private int height;

	private Paint paint;

	private Context context;

	private int mHeight = 50;

	private int textLeft, textTop;

	private int textLen;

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
			mHeight = dp2Px(mHeight);
			setBackgroundResource(Color.parseColor("#00000000"));
			setIndeterminateDrawable(context.getResources().getDrawable(
					R.anim.progressbar_anim));
			paint = new Paint();
			paint.setColor(context.getResources().getColor(R.color.app_mian));
			if (!TextUtils.isEmpty(loading)) {
				int length = loading.length();
				if (length > 0) {
					paint.setTextSize(mHeight / length);
				}
			}
			textLen = (int) paint.measureText(loading);
			fm = paint.getFontMetrics();
		}

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		height = getHeight();
		width = getWidth();
		if (width > 0 && height > 0 && bgRect == null) { // 获取外面控件的大小后设置背景色和文字的位置
			bgRect = new Rect(0, height - width, width, height - width
					+ mHeight);
			textLeft = (width - textLen) / 2;
			// 因为文字写在背景色的中间所以y坐标等于总高height-正方形边长-mheight/2+fontHeight/2
			textTop = (int) (height - width + mHeight / 2 + Math
					.abs(fm.ascent) / 2);
		}
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!TextUtils.isEmpty(loading)) {
			canvas.drawText(loading, textLeft, textTop, paint);
		}
	}

	/**
	 * 设置默认的mHeight单位为dp
	 * 
	 * @param mHeightDp
	 */
	public void setDefaultHeight(int mHeightDp) {
		this.mHeight = dp2Px(mHeightDp);
	}

	public void setDefaultText(String loading) {
		this.loading = loading;
	}

	/**
	 * 重写onmeasure方法，里面就是一个正方形，宽高都是定值
	 * 
	 * @param widthMeasureSpec
	 * @param heightMeasureSpec
	 */
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(mHeight, mHeight);
	}

	/**
	 * dp转px
	 * 
	 * @param dp
	 * @return
	 */
	private int dp2Px(float dp) {
		int px = 0;
		if (context != null) {
			final float scale = context.getResources().getDisplayMetrics().density;
			px = (int) (dp * scale + 0.5f);
		} else {
			px = (int) dp;
		}
		return px;
	}

}
