package com.welnoria.app.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
 * 配合ListView、GridView等使用的默认loading控件
 */
public class CstLoadView extends LinearLayout {
	/** 数据为空的时候的提示 */
	private TextView noData;
	/** 正在加载 */
	private ProgressBar progressBar;
	/** 出现异常 */
	private ImageView exception;
	/** 点击重新加载按钮 */
	private ImageView reLoad;
	/** 容器 */
	private FrameLayout layout;
	@SuppressWarnings("unused")
	private Context context;
	/** 重新加载事件监听 */
	private OnReloadListener reLoadListener;

	public interface OnReloadListener {
		public void reLoad();
	}

	public CstLoadView(Context context) {
		super(context);
		init(context);
	}

	public CstLoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		if (context != null) {
			layout = (FrameLayout) LayoutInflater.from(context).inflate(
					R.layout.cst_load_view, null);
			addView(layout);
			initView(layout);
			setOnClick();
		}
	}

	private void initView(View v) {
		noData = (TextView) v.findViewById(R.id.app_load_no_data);
		progressBar = (ProgressBar) v.findViewById(R.id.app_progressbar);
		exception = (ImageView) v.findViewById(R.id.app_exception);
		ViewGroup.LayoutParams lp = progressBar.getLayoutParams();
		if (lp != null && lp instanceof FrameLayout.LayoutParams) {
			((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER;
			progressBar.setLayoutParams(lp);
		}
		Drawable exceptionDrawabel = getResources().getDrawable(
				R.drawable.app_exception_bg);
		exception.setBackgroundDrawable(exceptionDrawabel);
	}

	private void setOnClick() {
		exception.setOnClickListener(clickListener);
	}

	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.app_exception) {
				if (reLoadListener != null) {
					reLoadListener.reLoad();
				}
			}
		}
	};

	public void setNoDataContent(String s) {
		if (s != null && noData != null) {
			noData.setText(s);
		}
	}

	/**
	 * 根据状态设置控件的visibility
	 * 
	 * @param preShowDataProgress
	 *            是否显示正在加载数据
	 * @param prepareNetException
	 *            是否显示网络异常
	 * @param noData
	 *            是否显示没有数据
	 */
	public void setVisible(boolean preShowDataProgress,
			boolean prepareNetException, boolean noData) {
		setViewVisible(progressBar, preShowDataProgress);
		setViewVisible(exception, prepareNetException);
		setViewVisible(this.noData, noData);
		if (!preShowDataProgress && !prepareNetException && !noData) { // 如果都不显示，整个控件隐藏
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
		}
	}

	private void setViewVisible(View v, boolean visible) {
		if (v != null) {
			if (visible) {
				v.setVisibility(View.VISIBLE);
			} else {
				v.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void setProgressBackgroudColor(int color) {
		if (progressBar != null) {
			progressBar.setBackgroundColor(color);
		}
	}

	public void setOnReLoadListener(OnReloadListener l) {
		reLoadListener = l;
	}

	public void setNoDataBackgroundResource(int resid) {
		if (noData != null) {
			noData.setBackgroundResource(resid);
		}
	}

	public void setNoDataBackgroundColor(int color) {
		if (noData != null) {
			noData.setBackgroundColor(color);
		}
	}

	public void setExceptionBackgroundResource(int resid) {
		if (exception != null) {
			exception.setBackgroundResource(resid);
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

	public void setReloadBackgroundResource(int resid) {
		if (reLoad != null) {
			reLoad.setBackgroundResource(resid);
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

	public boolean getNoDataVisible() {
		boolean visible = false;
		if (noData != null) {
			visible = noData.getVisibility() == View.VISIBLE;
		}
		return visible;
	}

	public boolean getExceptionVisible() {
		boolean visible = false;
		if (exception != null) {
			visible = exception.getVisibility() == View.VISIBLE;
		}
		return visible;
	}

	public FrameLayout getLayoutView() {
		return layout;
	}

}
