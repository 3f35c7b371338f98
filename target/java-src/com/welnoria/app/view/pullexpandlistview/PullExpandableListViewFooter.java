package com.welnoria.app.view.pullexpandlistview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.widget.CstProgressbar;

/**
 * @description 支持分组的自定义上拉下拉可扩展列表页脚组件
 */
public class PullExpandableListViewFooter extends LinearLayout {
	/**
	 * Codes are not in display order. status stays -1 until setStatus is first called.
	 */
	public final static int STATUS_NORMAL = 0;
	public final static int STATUS_OVER = 2;
	public final static int STATUS_FAILURE = 3;
	public final static int STATUS_READY = 4;
	public final static int STATUS_LOADING = 1;
	
	private Context context;
	private LinearLayout layout;
	private TextView hintText;
	private CstProgressbar progressBar;
	
	private String errorHint = "点击重新加载";
	private int status = -1;
	
	public PullExpandableListViewFooter(Context context) {
		super(context);
		init(context);
	}

	public PullExpandableListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	@SuppressLint("NewApi")
	public PullExpandableListViewFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		this.context = context;
		// With a null root the inflated view gets no layout params from its parent, so they are
		// set just below.
		View view = LayoutInflater.from(context).inflate(R.layout.pull_listview_footer, null);
		addView(view);
		view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		layout = (LinearLayout)findViewById(R.id.pull_listview_footer_content);
		hintText = (TextView)findViewById(R.id.pull_listview_footer_hint_textview);
		progressBar = (CstProgressbar)findViewById(R.id.app_progressbar);
		progressBar.setDefaultHeight(25);
		progressBar.setDefaultText(null);
		
		// Starts as loading. PullExapandableListView sets normal right after creating it.
		setStatus(STATUS_LOADING);
	}
	
	@SuppressWarnings("deprecation")
	public void setStatus(int mStatus) {
		status = mStatus;
		
		// Gone collapses the content, so the footer row takes no space.
		if (mStatus == STATUS_NORMAL) {
			layout.setVisibility(View.GONE);
			layout.setBackgroundColor(context.getResources().getColor(R.color.app_bg));
		} else if (STATUS_LOADING == mStatus) {
			layout.setVisibility(View.VISIBLE);
			hintText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			hintText.setText("正在加载更多");
			layout.setBackgroundColor(context.getResources().getColor(R.color.app_bg));
		} else if (STATUS_OVER == mStatus) {
			layout.setVisibility(View.VISIBLE);
			hintText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			// The end state alone uses a transparent background.
			hintText.setText(">_< 暂时就这么多了哦～");
			layout.setBackgroundColor(context.getResources().getColor(R.color.full_transparent));
		} else if (STATUS_FAILURE == mStatus) {
			layout.setVisibility(View.VISIBLE);
			hintText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			hintText.setText(errorHint);
			layout.setBackgroundColor(context.getResources().getColor(R.color.app_bg));
		} else if (STATUS_READY == mStatus) {
			layout.setVisibility(View.VISIBLE);
			hintText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			// Ready shows the loading text but no progress bar.
			hintText.setText("正在加载更多");
			layout.setBackgroundColor(context.getResources().getColor(R.color.app_bg));
		}
	}
	
	/** 重新加载提示 */
	public String getErrorHint() {
		return errorHint;
	}
	
	/** 设置重新加载提示 */
	public void setErrorHint(String errorHint) {
		this.errorHint = errorHint;
	}
	
	/**
	 * Changes visibility only. getStatus still returns the last status, which may not match what
	 * is shown.
	 */
	public void setFooterVisible(boolean visible) {
		if (null != layout) {
			if (visible) {
				layout.setVisibility(View.VISIBLE);
			} else {
				layout.setVisibility(View.GONE);
			}
		}
	}
	
	/** 获取状态 */
	public int getStatus() {
		return status;
	}
	
	/* 隐藏布局 */
	public void hide() {
		// Zero height collapses the row without changing visibility or status; show restores
		// wrap_content.
		android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams)layout.getLayoutParams();
		lp.height = 0;
		layout.setLayoutParams(lp);
		layout.setBackgroundColor(Color.parseColor("#F5F5F5"));
		hintText.setTextColor(Color.parseColor("#6C6C6C"));
	}
	
	/* 显示布局 */
	@SuppressLint("InlinedApi")
	public void show() {
		android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams)layout.getLayoutParams();
		lp.height = android.widget.LinearLayout.LayoutParams.WRAP_CONTENT;
		layout.setLayoutParams(lp);
		layout.setBackgroundColor(Color.parseColor("#F5F5F5"));
		hintText.setTextColor(Color.parseColor("#6C6C6C"));
	}
}
