/*
 * Header view for a pull-to-refresh list: it grows from zero height as the user pulls, and it
 * switches its hint text and progress indicator by state. The constructors inflate the inner
 * layout and cache its child views. The owning list then calls setStatus with one of the four
 * status codes and setVisibleHeight with the pull distance. setStatus compares the new code with
 * the stored one, so the previous state decides which texts change. setRight applies the shared
 * rule of showing either the hint or the progress indicator.
 */
package com.welnoria.app.widget.pulllistview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.widget.FootballProgressLayout;

/**
 * // 以下三个状态
 * // 下拉刷新 - 完全隐藏
 * // 释放刷新 - 完全显示
 * // 正在刷新 - 完全显示
 */
@SuppressLint("NewApi")
public class PullListViewHeader extends LinearLayout {

	// 状态码
	public final static int STATUS_NORMAL = 0;
	public final static int STATUS_READY = 1;
	public final static int STATUS_REFRESHING = 2;
	public final static int STATUS_INIT = 3;

	/**
	 * Last code accepted by setStatus; it starts at STATUS_NORMAL and is compared against each new
	 * request.
	 */
	private int status;
	private LinearLayout layout;
	private TextView refreshTime;// 刷新时间
	private ImageView baby;// baby提示
	private FrameLayout progressBar;// 进度条
	private TextView hintText;// 提示文本
	private final int BABY_STATE1 = 1, BABY_STATE2 = 2, BABY_STATE3 = 3;

	public PullListViewHeader(Context context) {
		super(context);
		onCreateView(context);
	}

	public PullListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		onCreateView(context);
	}

	public PullListViewHeader(Context context, AttributeSet attrs, int defStyleRes) {
		super(context, attrs, defStyleRes);
		onCreateView(context);
	}

	private void onCreateView(Context context) {
		status = STATUS_NORMAL;

		// 初始状态，完全隐藏头部
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);

		// Inflating with a null root drops the XML root's layout params, so addView below supplies
		// match-parent width and zero height, which keeps the header hidden until setVisibleHeight
		// grows it.
		layout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.pull_listview_header, null);
		addView(layout, lp);

		// 让刷新图标和刷新文字显示在中间偏下
		setGravity(Gravity.BOTTOM);
		// These lookups search this view's subtree, which holds the inflated layout only after
		// addView has run.
		baby = (ImageView) findViewById(R.id.pull_listview_header_baby);
		refreshTime = (TextView) findViewById(R.id.pull_listview_header_time);

		hintText = (TextView) findViewById(R.id.pull_listview_header_hint_textview);
		progressBar = (FrameLayout) findViewById(R.id.app_progressbar);

		// Android 3.0 之后才有setLayerType
		// 软件绘制
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	public void setStatus(int mStatus) {
		// Repeating the current code returns at once without touching any view.
		if (status == mStatus) {
			return;
		}
		if (mStatus == STATUS_REFRESHING) {// 显示进度
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.INVISIBLE);
		}

		switch (mStatus) {
		case STATUS_NORMAL:
			setVisibility(View.VISIBLE);
			// Example: READY to NORMAL only restores the hint text, while REFRESHING to NORMAL
			// also re-shows the hint and hides the progress indicator through setRight; coming
			// from INIT, only visibility changes.
			if (STATUS_READY == status) {
				hintText.setText("下拉刷新");
			} else if (STATUS_REFRESHING == status) {
				setRight("下拉刷新", true, BABY_STATE1);
			}
			break;

		case STATUS_READY:
			setVisibility(View.VISIBLE);
			if (STATUS_READY == status)
				break;
			setRight("松手后刷新", true, BABY_STATE2);
			break;

		case STATUS_REFRESHING:
			setVisibility(View.VISIBLE);
			setRight("正在刷新", false, BABY_STATE3);
			break;

		case STATUS_INIT:
			// INIT both removes the header from layout and collapses the inner layout to zero
			// height.
			setVisibility(View.GONE);
			setVisibleHeight(0);
			break;
		}
		// Stored last because the cases above read the previous value.
		status = mStatus;
	}

	/**
	 * 设置右边显示的内容
	 *
	 * @param text
	 * @param hideProgressBar
	 * @param positionState
	 */
	private void setRight(String text, boolean hideProgressBar, int positionState) {
		// A missing view or an empty text skips the whole update, including the visibility swap.
		if (hintText == null || TextUtils.isEmpty(text) || progressBar == null || baby == null) {
			return;
		}
		hintText.setText(text);

		// The hint and the progress indicator are shown one at a time; GONE frees the hint's space
		// while refreshing.
		if (hideProgressBar) {
			hintText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		} else {
			hintText.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	public void setVisibleHeight(int height) {
		// Negative pull distances clamp to 0, fully hiding the header.
		if (height < 0)
			height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.getLayoutParams();
		lp.height = height;
		layout.setLayoutParams(lp);
	}

	public int getStatus() {
		return status;
	}

	// 获取height
	public int getVisibleHeight() {
		// Returns the height from the last layout pass, so it can differ from a value just given
		// to setVisibleHeight until the view is laid out again.
		return layout.getHeight();
	}

	public LinearLayout getLayout() {
		return layout;
	}

	public void setLayout(LinearLayout layout) {
		this.layout = layout;
	}

	public TextView getRefreshTime() {
		return refreshTime;
	}

	public void setRefreshTime(TextView headerViewTime) {
		this.refreshTime = headerViewTime;
	}

	public ImageView getBaby() {
		return baby;
	}

	public void setBaby(ImageView baby) {
		this.baby = baby;
	}

	public FrameLayout getProgressBar() {
		return progressBar;
	}

	/**
	 * Accepts only FootballProgressLayout, which the field stores as a FrameLayout.
	 */
	public void setProgressBar(FootballProgressLayout progressBar) {
		this.progressBar = progressBar;
	}

	public TextView getHintText() {
		return hintText;
	}

	public void setHintText(TextView hintText) {
		this.hintText = hintText;
	}
}
