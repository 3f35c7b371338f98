/*
 * Shows a web page in a CstWebView. The view is built in onCreate with plugins, JavaScript, file
 * access, a wide viewport and GBK default encoding. It loads the given url, or a fixed fallback
 * address when none was given. The view is resumed in onStart and paused in onStop. Only the url
 * constructor sets url and the full-screen black style.
 */
package com.welnoria.app.dynamic.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.welnoria.app.R;
import com.welnoria.app.widget.CstWebView;

public class WebViewDialog extends Dialog {
	Context context;
	String url;
	CstWebView webView;
	public WebViewDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;

	}

	public WebViewDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public WebViewDialog(Context context) {
		super(context);
		this.context = context;
	}

	public WebViewDialog(Context context, String url) {
		// Delegates to the theme constructor to get the full-screen black style.
		this(context, R.style.Dialog_Fullscreen_Black_Bg);
		this.url = url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The web view exists only after onCreate, so onStart and onStop depend on it having run
		// first.
		webView = new CstWebView(context);
		WebSettings settings = webView.getSettings();
		settings.setPluginState(WebSettings.PluginState.ON);// 支持插件
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setUseWideViewPort(true);// 设定支持viewport
		settings.setJavaScriptEnabled(true);// 与js交互
		settings.setAllowFileAccess(true);// 设置可以访问文件
		settings.setDefaultTextEncodingName("GBK");
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.loadUrl(url != null ? url : "http://v.qq.com/iframe/player.html?vid=i0154rghqjw");
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(lp);
		setContentView(webView);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Resumes the web view each time the dialog starts; onStop pauses it again while the
		// dialog is not showing.
		webView.onResume();
	}

	@Override
	protected void onStop() {
		webView.onPause();
		super.onStop();
	}

}
