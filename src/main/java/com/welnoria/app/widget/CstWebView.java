package com.welnoria.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView that opens every link inside itself instead of handing it to a browser.
 */
public class CstWebView extends WebView {

	public CstWebView(Context context) {
		this(context, null);
	}

	public CstWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWebViewClient(new WebViewClient());
	}
}
