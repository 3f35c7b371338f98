package com.welnoria.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that paints over its content with white and a black rounded outline.
 */
public class CstImageView extends ImageView {

	private Paint paint = new Paint();

	public CstImageView(Context context) {
		super(context);
	}

	public CstImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CstImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// super draws the image first, so the white fill below covers it.
		super.onDraw(canvas);
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		// Style设置画笔风格 空心或者实心
		canvas.drawColor(Color.WHITE);
		// STROKE 空心 画笔宽度 取决于setStrokeWidth
		// FILL 实心 画笔宽度 包括FILL_AND_STROKE 包括 取决于setStrokeWidth
		// 大小为画笔宽度的一半
		paint.setStrokeWidth(3);
		paint.setStyle(Paint.Style.STROKE);
		RectF rect = new RectF();
		// Fixed pixels, not density-scaled: a 400 by 200 box at (50, 400).
		rect.left = 50;
		// 矩形的上边
		rect.top = 400;
		// 矩形的右边
		rect.right = 450;
		// 这个是矩形的底边
		rect.bottom = 600;
		// 参数1，封装好的矩形数据
		// 参数2：rx圆角半径，
		// 参数3：ry圆角半径，
		// 参数4：绘制风格
		canvas.drawRoundRect(rect, 10, 10, paint);
	}

}
