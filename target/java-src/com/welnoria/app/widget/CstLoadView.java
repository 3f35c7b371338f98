package com.welnoria.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnoria.app.R;

/**
 * Overlay for loading, error and empty states that hides itself when none is shown.
 */
public class CstLoadView extends LinearLayout {

	public CstLoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private Context context;
	private FrameLayout layout;
	// 进度
	private ProgressBar progressBar;
	// 没有数据
	private TextView noData;
	private ImageView exception;
	private TextView tvException;
	private ImageView reLoad;
	private OnReloadListener reLoadListener;

	/**
	 * 初始化控件 progressBar 进度条 noData 没有数据 exception 异常
	 */
	private void init(Context context) {
		this.context = context;
		// A null context skips inflation and leaves every child null; the public methods check for
		// null before touching them.
		if (context != null) {
			layout = (FrameLayout) LayoutInflater.from(context).inflate(
					R.layout.cst_load_view, null);
			addView(layout);
			initView(layout);
			setOnClick();
		}
	}

	private void initView(View view) {
		noData = (TextView) view.findViewById(R.id.app_load_no_data);
		progressBar = (ProgressBar) view.findViewById(R.id.app_progressbar);
		exception = (ImageView) view.findViewById(R.id.app_exception);
		tvException = (TextView) view.findViewById(R.id.load_exception);
		// The progress bar is centred only when its inflated params are FrameLayout params.
		ViewGroup.LayoutParams params = progressBar.getLayoutParams();
		if (params != null && params instanceof FrameLayout.LayoutParams) {
			((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
			progressBar.setLayoutParams(params);
		}
	}

	private void setOnClick() {
		// Only the error image is clickable; a tap calls reLoad when a listener is set.
		exception.setOnClickListener(clickListener);
	}

	public void setNoDataContent(String str) {
		if (str != null && noData != null) {
			noData.setText(str);
		}
	}

	public void setVisible(boolean progressBarVisible,
			boolean exceptionVisible, boolean noDataVisible) {
		setViewVisible(progressBar, progressBarVisible);
		setViewVisible(exception, exceptionVisible);
		// The error text follows the error image flag, so the two always show together.
		setViewVisible(tvException, exceptionVisible);
		setViewVisible(noData, noDataVisible);

		// All three off collapses the whole view to GONE; any one on makes it VISIBLE.
		if (!progressBarVisible && !exceptionVisible && !noDataVisible) {
			this.setVisibility(GONE);
		} else {
			this.setVisibility(VISIBLE);
		}
	}

	private void setViewVisible(View view, boolean visible) {
		if (view != null) {
			if (visible) {
				view.setVisibility(VISIBLE);
			} else {
				// INVISIBLE rather than GONE, so hidden children keep their place in the frame.
				view.setVisibility(INVISIBLE);
			}
		}
	}

	public void setProgressBackgroudColor(int color) {
		if (progressBar != null) {
			progressBar.setBackgroundColor(color);
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.app_exception && reLoadListener != null) {
				reLoadListener.reLoad();
			}
		}
	};

	public void setOnReLoadListener(OnReloadListener reLoadListener) {
		this.reLoadListener = reLoadListener;
	}

	public interface OnReloadListener {
		public void reLoad();
	}

	public void setNoDataBackgroundResource(int resId) {
		if (noData != null) {
			noData.setBackgroundResource(resId);
		}
	}

	public void setNoDataBackgroundColor(int color) {
		if (noData != null) {
			noData.setBackgroundColor(color);
		}
	}

	public TextView getNoData() {
		return noData;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public ImageView getException() {
		return exception;
	}

	public void setExceptionBackgroundResource(int resId) {
		if (exception != null) {
			exception.setBackgroundResource(resId);
		}
	}

	public void setExceptionBackgroundColor(int color) {
		if (exception != null) {
			exception.setBackgroundColor(color);
		}
	}

	public void setReloadBackgroundColor(int color) {
		if (reLoad != null) {
			reLoad.setBackgroundColor(color);
		}
	}

	public void setReloadBackgroundResource(int resId) {
		if (reLoad != null) {
			reLoad.setBackgroundResource(resId);
		}
	}

	public boolean getNoDataVisible() {
		// True only for VISIBLE; INVISIBLE, GONE and a null view all count as not shown.
		return (noData != null && noData.getVisibility() == VISIBLE);
	}

	public boolean getExceptionVisible() {
		return (exception != null && exception.getVisibility() == VISIBLE);
	}

	public CstLoadView(Context context) {
		super(context);
		init(context);
	}

	public FrameLayout getLayoutView() {
		return layout;
	}

	public void setException(ImageView exception) {
		this.exception = exception;
	}
	public TextView getTvException() {
		return tvException;
	}
	public void setTvException(TextView tvException) {
		this.tvException = tvException;
	}
	

}
