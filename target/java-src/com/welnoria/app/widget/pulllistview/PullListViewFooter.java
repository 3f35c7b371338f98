package com.welnoria.app.widget.pulllistview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.CstProgressbar;

public class PullListViewFooter extends LinearLayout {
	private Context context;
	private String TAG = "PullListViewFooter";
	private String errorHint = "点击重新加载";
	
	public final static int STATUS_NORMAL = 0;
	public final static int STATUS_LOADING = 1;
	public final static int STATUS_OVER = 2;
	public final static int STATUS_FAILURE = 3;
	public final static int STATUS_READY = 4;
	
	private int status = -1;
	private CstProgressbar progressBar;
	private LinearLayout layout;
	private TextView hintText;
	
	public PullListViewFooter(Context context) {
		super(context);
		init(context);
	}

	public PullListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	@SuppressLint("NewApi")
	public PullListViewFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		this.context = context;
		
		// Inflating with a null root drops the XML root's layout params, so they are set
		// explicitly after addView.
		View view = LayoutInflater.from(context).inflate(R.layout.pull_listview_footer, null);
		addView(view);
		view.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		layout = (LinearLayout) findViewById(R.id.pull_listview_footer_content);
		hintText = (TextView) findViewById(R.id.pull_listview_footer_hint_textview);
		progressBar = (CstProgressbar) findViewById(R.id.app_progressbar);
		progressBar.setDefaultHeight(25);
		progressBar.setDefaultText(null);
		
		// This must stay last in init: setStatus touches layout, hintText and the context, which
		// are only set in the lines above.
		setStatus(STATUS_NORMAL);
	}
	/**
	 * Any value is stored, but a value outside the five constants changes no view. STATUS_OVER
	 * sets its text while keeping the content GONE.
	 */
	public void setStatus(int mStatus) {
		this.status = mStatus;
		if (mStatus == STATUS_NORMAL) {
			LogUtil.i(TAG, (this + " " + "STATUS_NORMAL"));
			layout.setVisibility(View.GONE);
			layout.setBackgroundColor(context.getResources().getColor(R.color.full_transparent));
		} else if (STATUS_LOADING == mStatus) {
			LogUtil.i(TAG, (this + " " + "STATUS_LOADING"));
			layout.setVisibility(View.VISIBLE);
			hintText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			hintText.setText("正在加载更多");
			layout.setBackgroundColor(context.getResources().getColor(R.color.full_transparent));
		} else if (STATUS_OVER == mStatus) {
			LogUtil.i(TAG, (this + " " + "STATUS_OVER"));
			layout.setVisibility(View.GONE);
			hintText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			hintText.setText(">_< 暂时就这么多了哦～");
			layout.setBackgroundColor(context.getResources().getColor(R.color.full_transparent));
		} else if (STATUS_FAILURE == mStatus) {
			LogUtil.i(TAG, (this + " " + "STATUS_FAILURE"));
			layout.setVisibility(View.VISIBLE);
			hintText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			// errorHint is read at call time, so setErrorHint must come before
			// setStatus(STATUS_FAILURE) for new text to show.
			hintText.setText(errorHint);
			layout.setBackgroundColor(context.getResources().getColor(R.color.full_transparent));
		} else if (STATUS_READY == mStatus) {
			LogUtil.i(TAG, (this + " " + "STATUS_READY"));
			layout.setVisibility(View.VISIBLE);
			hintText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			hintText.setText("正在加载更多");
			layout.setBackgroundColor(context.getResources().getColor(R.color.full_transparent));
		}
	}
	
	public String getErrorHint() {
		return errorHint;
	}

	public void setErrorHint(String errorHint) {
		this.errorHint = errorHint;
	}

	/**
	 * This only toggles visibility and leaves status unchanged, so getStatus may not match what is
	 * shown.
	 */
	public void setFooterVisible(boolean visible) {
		if (layout != null) {
			if (visible) {
				layout.setVisibility(View.VISIBLE);
			} else {
				layout.setVisibility(View.GONE);
			}
		}
	}
	public int getStatus() {
		return status;
	}

	public void hide() {
		// The cast assumes the content's parent is a LinearLayout. A zero height collapses it
		// while its visibility stays as it was.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.getLayoutParams();  
        lp.height = 0;  
        layout.setLayoutParams(lp);
        
        layout.setBackgroundColor(Color.parseColor("#F5F5F5"));
        hintText.setTextColor(Color.parseColor("#6C6C6C"));
	}

	public void show() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.getLayoutParams();  
        lp.height = LayoutParams.WRAP_CONTENT;  
        layout.setLayoutParams(lp); 
        
        layout.setBackgroundColor(Color.parseColor("#F5F5F5"));
        hintText.setTextColor(Color.parseColor("#6C6C6C"));
	}
	
	public TextView getHintText() {
		return hintText;
	}

	/**
	 * This swaps only the TextView that setStatus, show and hide write to. The view tree is not
	 * changed.
	 */
	public void setHintText(TextView hintText) {
		this.hintText = hintText;
	}
	
}
