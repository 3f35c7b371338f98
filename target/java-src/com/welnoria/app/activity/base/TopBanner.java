package com.welnoria.app.activity.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnoria.app.R;

/**
 * Header bar that inflates include_topbanner_min into itself and exposes its buttons and titles.
 */
public class TopBanner extends RelativeLayout {
	private ImageView ivLeftFirst;
	private ImageView ivLeftSecond;
	private ImageView ivRightFirst;
	private ImageView ivRightSecond;
	private TextView tvCenter;
	private TextView tvRightFirst;

	public TopBanner(Context context) {
		super(context);
		onCreateView(context);
	}

	public TopBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		onCreateView(context);
	}

	public TopBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		onCreateView(context);
	}

	/**
	 * Every constructor calls this. Inflating with attach true makes the layout's views children
	 * of this RelativeLayout, so findViewById searches them.
	 */
	public void onCreateView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.include_topbanner_min,
				this, true);
		ivLeftFirst = (ImageView) findViewById(R.id.iv_left_first);
		// The id is spelled iv_left_seconed and must match the layout exactly.
		ivLeftSecond = (ImageView) findViewById(R.id.iv_left_seconed);
		ivRightFirst = (ImageView) findViewById(R.id.iv_right_first);
		ivRightSecond = (ImageView) findViewById(R.id.iv_right_second);

		tvCenter = (TextView) findViewById(R.id.tv_center);
		tvRightFirst = (TextView) findViewById(R.id.tv_right_first);
	}

	public ImageView getIvLeftFirst() {
		return ivLeftFirst;
	}

	/**
	 * Setters only swap the stored reference; the view shown in the layout does not change.
	 */
	public void setIvLeftFirst(ImageView ivLeftFirst) {
		this.ivLeftFirst = ivLeftFirst;
	}

	public ImageView getIvLeftSecond() {
		return ivLeftSecond;
	}

	public void setIvLeftSecond(ImageView ivLeftSecond) {
		this.ivLeftSecond = ivLeftSecond;
	}

	public ImageView getIvRightFirst() {
		return ivRightFirst;
	}

	public void setIvRightFirst(ImageView ivRightFirst) {
		this.ivRightFirst = ivRightFirst;
	}

	public ImageView getIvRightSecond() {
		return ivRightSecond;
	}

	public void setIvRightSecond(ImageView ivRightSecond) {
		this.ivRightSecond = ivRightSecond;
	}

	public TextView getTvCenter() {
		return tvCenter;
	}

	public void setTvCenter(TextView tvCenter) {
		this.tvCenter = tvCenter;
	}

	public TextView getTvRightFirst() {
		return tvRightFirst;
	}

	public void setTvRightFirst(TextView tvRightFirst) {
		this.tvRightFirst = tvRightFirst;
	}
}
