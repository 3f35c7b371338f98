/*
 * Builds a CstWebView, loads the URL taken from the key_string argument and returns it as the
 * fragment's view. Every link the page tries to open is intercepted: URLs containing "qiumiaction"
 * go to the in-app action handler, and the rest go to onBroswarOpen. Page titles reported by the
 * web view are written into the host WebActivity's banner.
 */
package com.welnoria.app.activity.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welnoria.app.util.LogUtil;
import com.welnoria.app.util.WelnoriaActionUtil;
import com.welnoria.app.view.cstwebview.CstRealWebView;
import com.welnoria.app.view.cstwebview.CstWebView;

public class WebFragment extends BaseFragment {
	private CstWebView cstWebView;
	private String TAG = "WebFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		cstWebView = new CstWebView(getActivity());
		cstWebView.setPcgroupWebClient(new CstRealWebView.PcgroupWebClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtil.i(TAG, "url " + url);
				if (url.contains("qiumiaction")) {
					WelnoriaActionUtil.jumpWithUrl(getActivity(), url, false, null);
				} else {
					WelnoriaActionUtil.onBroswarOpen(getActivity(), url);
				}
				// Returning true means the web view never loads the clicked URL itself, so every
				// link leaves through the two handlers.
				return true;
			}
		});
		Bundle extra = getArguments();
		// Without arguments the URL stays null.
		String url = null;
		if (extra != null) {
			url = extra.getString("key_string");
		}

		cstWebView.loadUrl(url);

		WebSettings webSettings = cstWebView.getWebView().getSettings();
		
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); 
		// A wide viewport with overview mode scales the page to fit the screen width.
		webSettings.setUseWideViewPort(true); 
		webSettings.setLoadWithOverviewMode(true); 

		setTitle();
		return cstWebView;
	}

	public void reLoadWebView() {
		if (cstWebView != null) {
			cstWebView.reLoadData();
		}
	}

	public CstWebView getCstWebView() {
		return cstWebView;
	}

	public void setCstWebView(CstWebView cstWebView) {
		this.cstWebView = cstWebView;
	}

	private void setTitle() {
		cstWebView.getWebView().setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Title callbacks can arrive after the fragment has been detached, so the banner
				// is updated only while the fragment is still attached to an activity.
				if (!WebFragment.this.isAdded()) {
					return;
				}
				if (WebFragment.this.getActivity() == null) {
					return;
				}
				((WebActivity) getActivity()).getTopBanner().getTvCenter()
						.setText(title);
			}
		});
	}
}
