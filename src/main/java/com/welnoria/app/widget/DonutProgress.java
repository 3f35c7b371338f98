/*
 * Draws a ring progress indicator: an optional filled inner circle, the finished arc from the top
 * clockwise, the unfinished arc for the rest, and the value text centred. Colours, stroke widths,
 * text size, max, initial progress, texts and minimum size come from the donut_* attributes, with
 * defaults when they are absent. The view measures to minSize unless the parent fixes its size,
 * and draws within the largest centred square.
 */
package com.welnoria.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.welnoria.app.R;

/**
 * Ring-shaped progress: an unfinished ring, the finished part as an arc from the top clockwise,
 * and the value in the middle as prefix + progress + suffix ("37%" by default). Colours, widths,
 * max and texts come from the donut_* attributes (style attribute donutProgressStyle).
 */
public class DonutProgress extends View {
	private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF finishedRect = new RectF();
	private final RectF unfinishedRect = new RectF();

	private int progress;
	private int max;
	private float finishedStrokeWidth;
	private float unfinishedStrokeWidth;
	private String prefixText;
	private String suffixText;
	private int minSize;

	public DonutProgress(Context context) {
		this(context, null);
	}

	public DonutProgress(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.donutProgressStyle);
	}

	public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		float dp = getResources().getDisplayMetrics().density;
		// Read through the theme so that the donutProgressStyle default style can supply values
		// not set in the layout.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DonutProgress, defStyleAttr, 0);
		finishedPaint.setColor(a.getColor(R.styleable.DonutProgress_donut_finished_color, Color.rgb(66, 145, 241)));
		unfinishedPaint.setColor(a.getColor(R.styleable.DonutProgress_donut_unfinished_color, Color.rgb(204, 204, 204)));
		innerPaint.setColor(a.getColor(R.styleable.DonutProgress_donut_background_color, Color.TRANSPARENT));
		textPaint.setColor(a.getColor(R.styleable.DonutProgress_donut_text_color, Color.rgb(66, 145, 241)));
		textPaint.setTextSize(a.getDimension(R.styleable.DonutProgress_donut_text_size,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics())));
		finishedStrokeWidth = a.getDimension(R.styleable.DonutProgress_donut_finished_stroke_width, 4 * dp);
		unfinishedStrokeWidth = a.getDimension(R.styleable.DonutProgress_donut_unfinished_stroke_width, 4 * dp);
		max = a.getInt(R.styleable.DonutProgress_donut_max, 100);
		progress = a.getInt(R.styleable.DonutProgress_donut_progress, 0);
		prefixText = a.getString(R.styleable.DonutProgress_donut_prefix_text);
		suffixText = a.getString(R.styleable.DonutProgress_donut_suffix_text);
		minSize = a.getDimensionPixelSize(R.styleable.DonutProgress_donut_min_size, (int) (40 * dp));
		a.recycle();
		if (prefixText == null) {
			prefixText = "";
		}
		if (suffixText == null) {
			suffixText = "%";
		}
		// A max of zero or less falls back to 100, so the sweep division in onDraw never divides
		// by zero.
		if (max <= 0) {
			max = 100;
		}
		finishedPaint.setStyle(Paint.Style.STROKE);
		finishedPaint.setStrokeWidth(finishedStrokeWidth);
		unfinishedPaint.setStyle(Paint.Style.STROKE);
		unfinishedPaint.setStrokeWidth(unfinishedStrokeWidth);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// minSize is the wanted size: with wrap_content and at most 300 px it gives 40 dp, while
		// an exact 100 px spec gives 100 px.
		setMeasuredDimension(resolveSize(minSize, widthMeasureSpec), resolveSize(minSize, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float half = size / 2f;
		// The inner circle uses the thicker of the two strokes, so it stays inside both rings.
		float stroke = Math.max(finishedStrokeWidth, unfinishedStrokeWidth);
		// Each rect is inset by its own half stroke, so both rings reach the square's outer edge
		// whatever their widths.
		finishedRect.set(cx - half + finishedStrokeWidth / 2, cy - half + finishedStrokeWidth / 2,
				cx + half - finishedStrokeWidth / 2, cy + half - finishedStrokeWidth / 2);
		unfinishedRect.set(cx - half + unfinishedStrokeWidth / 2, cy - half + unfinishedStrokeWidth / 2,
				cx + half - unfinishedStrokeWidth / 2, cy + half - unfinishedStrokeWidth / 2);
		canvas.drawCircle(cx, cy, half - stroke, innerPaint);
		// For example, 37 of 100 gives 133.2°; the unfinished arc then starts at 43.2° and sweeps
		// the remaining 226.8°.
		float sweep = 360f * progress / max;
		canvas.drawArc(finishedRect, -90, sweep, false, finishedPaint);
		canvas.drawArc(unfinishedRect, -90 + sweep, 360 - sweep, false, unfinishedPaint);
		String text = prefixText + progress + suffixText;
		if (!TextUtils.isEmpty(text)) {
			// ascent is negative, so subtracting half of descent + ascent moves the baseline down
			// and centres the glyphs vertically on cy.
			float y = cy - (textPaint.descent() + textPaint.ascent()) / 2;
			canvas.drawText(text, cx, y, textPaint);
		}
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * Values above max wrap around (progress % max), negative values show as 0.
	 */
	public void setProgress(int progress) {
		// A value equal to max is kept; 150 with a max of 100 becomes 50, 200 becomes 0, and -5
		// becomes 0.
		this.progress = progress > max ? progress % max : Math.max(progress, 0);
		invalidate();
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		// Values of zero or less are ignored; the current progress is not re-clamped to the new
		// max.
		if (max > 0) {
			this.max = max;
			invalidate();
		}
	}
}
