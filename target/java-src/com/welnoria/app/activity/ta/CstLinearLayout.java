package com.welnoria.app.activity.ta;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

public class CstLinearLayout extends LinearLayout {
	final String TAG = "CstLinearLayout";
	/** 展开后的高度 */
	private float mTopHeight = 0;

	/** 初始状态的高度 */
	private float mButtomHeight = 0;

	/** 移动相对于展开动画的距离 */
	private float mMoveHeight = 0;

	/** 当前的高度 */
	private float mThisHeight = 0;

	/** 记录点击事件初始的坐标值 */
	private PointF mDowmPoint = new PointF();
	private OnHeightChangeListener mOnHeightChangeListener;
	private Animator mAnimator;

	public CstLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDowmPoint.x = ev.getX();
			mDowmPoint.y = ev.getY();
		}
		// 如果没有达到展开后的高度 并且是向上滑动超过15 就拦截事件
		if (!isOverRootView(mThisHeight) && ev.getAction() == MotionEvent.ACTION_MOVE && ev.getY() - mDowmPoint.y < 0 && Math.abs(mDowmPoint.y - ev.getY()) > 15) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDowmPoint.x = event.getX();
			mDowmPoint.y = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float moveHeight = mDowmPoint.y - event.getY();
			addHeight((int) moveHeight);
			break;
		case MotionEvent.ACTION_UP:
			if (event.getY() - mDowmPoint.y < 0) {
				pullUp();
			} else {
				pullDowm();
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 是否达到了展开后的高度
	 */
	private boolean isOverRootView(float height) {
		return !(height < mTopHeight);
	}

	/**
	 * 为当前的view来一次加高，并记录高度
	 */
	private void addHeight(int addHeight) {
		ViewGroup.LayoutParams params = getLayoutParams();
		params.height = getHeight() + addHeight;
		if (params.height > mTopHeight) {
			params.height = (int) mTopHeight;
		}
		if (params.height < mButtomHeight) {
			params.height = (int) mButtomHeight;
		}
		mThisHeight = params.height;
		if (mOnHeightChangeListener != null) {
			mOnHeightChangeListener.onHeightChange((mThisHeight - mButtomHeight) / mMoveHeight);
		}
		setLayoutParams(params);
	}

	/**
	 * 设置当前view的高度，并记录高度
	 */
	public void setHeight(int height) {
		ViewGroup.LayoutParams params = getLayoutParams();
		params.height = height;
		mThisHeight = params.height;
		if (mOnHeightChangeListener != null) {
			mOnHeightChangeListener.onHeightChange((height - mButtomHeight) / mMoveHeight);
		}
		setLayoutParams(params);
	}

	/**
	 * 高度变化的动画效果
	 */
	@SuppressLint("NewApi")
	private void playAnimatior(int oldHeight, int newHeight) {
		Animator animator = ObjectAnimator.ofInt(this, "height", oldHeight, newHeight);
		animator.setDuration(300);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.start();
		mThisHeight = newHeight;
	}

	/**
	 * 向上拉，显示所有内容
	 */
	public void pullUp() {
		playAnimatior((int) mThisHeight, (int) mTopHeight);
	}

	/**
	 * 向下拉，显示部分内容
	 */
	public void pullDowm() {
		playAnimatior((int) mThisHeight, (int) mButtomHeight);
	}

	/**
	 * 获得坐标系中任意两点的距离
	 */
	public double getDistance(float x1, float y1, float x2, float y2) {
		float d = (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1);
		return Math.sqrt(d);
	}

	public float getTopHeight() {
		return mTopHeight;
	}

	public void setTopHeight(float topHeight) {
		this.mTopHeight = topHeight;
		this.mMoveHeight = mTopHeight - mButtomHeight;
	}

	public float getButtomHeight() {
		return mButtomHeight;
	}

	public void setButtomHeight(float buttomHeight) {
		this.mButtomHeight = buttomHeight;
		this.mMoveHeight = mTopHeight - mButtomHeight;
	}

	public OnHeightChangeListener getOnHeightChangeListener() {
		return mOnHeightChangeListener;
	}

	public void setOnHeightChangeListener(OnHeightChangeListener onHeightChangeListener) {
		this.mOnHeightChangeListener = onHeightChangeListener;
	}

	public float getmMoveHeight() {
		return mMoveHeight;
	}

	public void setmMoveHeight(float mMoveHeight) {
		this.mMoveHeight = mMoveHeight;
	}

	public interface OnHeightChangeListener {
		public void onHeightChange(float progress);
	}

}
