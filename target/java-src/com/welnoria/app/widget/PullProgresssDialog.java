package com.welnoria.app.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.welnoria.app.R;

public class PullProgresssDialog extends ProgressDialog {

	private Context context;

	public PullProgresssDialog(Context context) {
		super(context);
		this.context = context;
	}

	/** * callback when dialog is created */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The custom layout is set after super.onCreate so it replaces ProgressDialog's standard
		// content.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pull_progress);
		final ImageView iv = (ImageView) findViewById(R.id.loading_img);
		final Animation loadAnim = AnimationUtils.loadAnimation(context, R.anim.pull_loading_anim);     
        iv.startAnimation(loadAnim);  
	}

	/**
	 * Standard spinner setup; onCreate does not call it.
	 */
	public void setDialog() {
		setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置为圆形进度条样式
		setTitle("提示");// 设置标题
		setMessage("这是一个圆形进度条对话框");// 设置提示信息
		setIcon(R.drawable.progress_football);// 设置图标
		setIndeterminate(false);// 是否单一重复模式
	}
}
