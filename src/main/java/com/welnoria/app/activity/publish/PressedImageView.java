/*
 * ImageView that dims when touched and brightens again on release by animating the red, green and
 * blue scale entries of a 4 x 5 color matrix. ObjectAnimator drives the "MyColorFilter" property
 * through setMyColorFilter and getMyColorFilter. On press it runs from 1 down to mVariation; on
 * release it runs back up to 1. The release event is consumed here, and a click is posted to run
 * after the release animation's duration.
 */
package com.welnoria.app.activity.publish;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

@SuppressLint("NewApi")
public class PressedImageView extends ImageView {

	/**
	 * Brightness factor while pressed: 0.5 halves each color channel.
	 */
	private float mVariation = 0.5f;
	private float mNowMyColorFilter = 0f;
	private ColorMatrixColorFilter mcolorFilter;
	private ColorMatrix mcolorMatrix;
	private Animator mUpAnimator, mDowmAnimator;
	private long animatiorDuration = 300;
	/**
	 * Entries 0, 6 and 12 are the red, green and blue diagonal of the row-major 4 x 5 matrix. An
	 * index divisible by 6 receives the factor, and any other in-range index receives 1 minus it.
	 */
	private int[] mChangeIndexs = { 0, 6, 12 };

	public PressedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mcolorMatrix = new ColorMatrix(matrix);
		mcolorFilter = new ColorMatrixColorFilter(mcolorMatrix);
	}

	/**
	 * Starts as the identity matrix, which leaves colors unchanged. It is filled before the
	 * constructor body runs, since field initializers run first wherever they appear.
	 */
	float[] matrix = new float[] { 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0,
			0, 0, 0, 1, 0 };

	public ColorMatrixColorFilter getColorMatrixColorFilter() {
		return mcolorFilter;
	}

	/**
	 * Reads the red scale entry as the current factor, so the release animation can start from
	 * wherever a cancelled press animation stopped.
	 */
	public float getMyColorFilter() {
		return matrix[0];
	}

	/**
	 * Each animation frame writes the factor into matrix and installs a new filter built from it.
	 * A factor of 0.5 halves red, green and blue and leaves alpha alone.
	 */
	public void setMyColorFilter(float myColorFilter) {
		for (int i = 0; i < mChangeIndexs.length; i++)
			if (mChangeIndexs[i] >= 0 && mChangeIndexs[i] < matrix.length) {
				if (mChangeIndexs[i] % 6 == 0) {
					matrix[mChangeIndexs[i]] = myColorFilter;
				} else {
					matrix[mChangeIndexs[i]] = 1 - myColorFilter;
				}
			}
		mcolorMatrix = new ColorMatrix(matrix);
		this.setColorFilter(new ColorMatrixColorFilter(mcolorMatrix));
		this.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public void setmChangeIndexs(int mChangeIndexs[]) {
		this.mChangeIndexs = mChangeIndexs;
	}

	@Override
	@SuppressLint("HandlerLeak")
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (mUpAnimator == null) {
				mUpAnimator = ObjectAnimator
						.ofFloat(this, "MyColorFilter", 1, mVariation);
				mUpAnimator.setDuration(animatiorDuration);
				mUpAnimator.setInterpolator(new DecelerateInterpolator());
			}
			mUpAnimator.start();
			ret = super.onTouchEvent(event);
			// Pressed at once, as the dimming shows, also where a scrolling parent delays it.
			if (ret)
				setPressed(true);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// On the first release, or when mNowMyColorFilter no longer equals mVariation, a new
			// animator runs from mVariation to 1. Otherwise a running press animation is cancelled
			// and the release starts from the current factor; if the press was stopped at 0.8, it
			// runs 0.8 to 1 and the next release rebuilds. Failing both, the earlier animator is
			// reused.
			if (mDowmAnimator == null
					|| mNowMyColorFilter != mVariation) {
				mNowMyColorFilter = mVariation;
				mDowmAnimator = ObjectAnimator.ofFloat(this, "MyColorFilter",
						mNowMyColorFilter, 1);
			}else if (mUpAnimator.isRunning()) {
				mUpAnimator.cancel();
				mNowMyColorFilter = getMyColorFilter();
				mDowmAnimator = ObjectAnimator.ofFloat(this, "MyColorFilter",
						mNowMyColorFilter, 1);
			}
			
			mDowmAnimator.setDuration(animatiorDuration);
			mDowmAnimator.setInterpolator(new DecelerateInterpolator(1));
			mDowmAnimator.start();
			if (isPressed()) {
				// click fires once the release animation has finished
				Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						performClick();
					}
				};
				// With the 300 ms duration, the click runs as the brightening ends. The press test
				// sees the state set on ACTION_DOWN, because setPressed(false) comes after it.
				handler.sendEmptyMessageDelayed(1, animatiorDuration);
			}
			// ImageView never sees this UP, so the press and its pending tap and long-press checks
			// end here.
			cancelLongPress();
			setPressed(false);
			ret = true;
		} else {
			ret = super.onTouchEvent(event);
		}
		return ret;
	}

}
