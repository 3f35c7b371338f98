/*
 * A WebView that remembers the last url it loaded and whether it was a plain or a "complex" load,
 * so that reLoadData can repeat it the same way. Its private CstWebViewClient shows or hides the
 * progress bar and the exception view from the page callbacks, and passes url overrides to the
 * optional PcgroupWebClient. After a complex load finishes without error, it reads the page's HTML
 * back with a script into mContent. Every client behaviour is gated by mIsWebViewClientEnable. The
 * progress bar and the exception view only change visibility here, so the caller has to place them
 * in its own layout.
 */
package com.welnoria.app.view.cstwebview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * 真实WebView<BR>
 *         自带进度条、错误视图、手势监听的WebView，由CstWebView包装使用<BR>
 */
public class CstRealWebView extends WebView {

	private ProgressBar mProgressBar;// 进度条
	private View mExceptionView;// 无网络视图
	private GestureDetector mGestureDetector;// 手势检测
	private PcgroupWebClient mPcgroupWebClient;// 外部Url拦截
	private String mOriginalUrl;// 最后加载的Url
	private boolean mIsComplexUrl;// 最后加载的是否进站链接
	private String mContent;// 进站网页内容
	private boolean mIsOpenHistory = true;// 返回键是否回退历史
	private boolean mIsDisplayBland = false;// 错误时是否显示空白
	private boolean mIsWebViewClientEnable = true;// WebViewClient方法是否生效
	/**
	 * Set by onReceivedError and cleared at the start of each load; onPageFinished reads it so
	 * that a failed page is never stored as content.
	 */
	private boolean mIsLoadFailed = false;// 最后加载是否出错

	public CstRealWebView(Context context, GestureDetector.OnGestureListener gestureListener) {
		super(context);
		// Hidden until a page starts loading, so an empty view shows no spinner.
		mProgressBar = new ProgressBar(context);
		mProgressBar.setVisibility(View.GONE);
		setGestureListener(gestureListener);
		setWebViewClient(new CstWebViewClient());
	}

	/**
	 * 加载网络，并记住Url供reLoadData使用
	 * @param url 网络
	 */
	@Override
	public void loadUrl(String url) {
		// Each load resets the remembered state, so values from the previous page cannot leak into
		// this one.
		mOriginalUrl = url;
		mIsComplexUrl = false;
		mContent = null;
		mIsLoadFailed = false;
		super.loadUrl(url);
	}

	/**
	 * 加载进站网页链接，加载完成后网页内容可由getContent获得
	 * @param url 网页地址
	 */
	public void loadcomplexUrl(String url) {
		// Same reset as loadUrl, but it marks the load as complex so that onPageFinished fetches
		// the HTML.
		mOriginalUrl = url;
		mIsComplexUrl = true;
		mContent = null;
		mIsLoadFailed = false;
		// The content is read back with a script once the page finishes.
		getSettings().setJavaScriptEnabled(true);
		super.loadUrl(url);
	}

	/**
	 * 重新加载最后的Url
	 */
	public void reLoadData() {
		if (mOriginalUrl == null) {
			return;
		}
		// Going back through loadcomplexUrl means a reload reads the content again, not just the
		// page.
		if (mIsComplexUrl) {
			loadcomplexUrl(mOriginalUrl);
		} else {
			loadUrl(mOriginalUrl);
		}
	}

	/**
	 * 获得最后加载的Url（跳转前的原始地址）
	 * @return Url
	 */
	public String getoriginalUrl() {
		return mOriginalUrl;
	}

	/**
	 * 获得已加载的进站网页内容
	 * @return 网页内容，未通过loadcomplexUrl加载或尚未加载完成时为null
	 */
	public String getContent() {
		// The script callback fills this asynchronously, so it can still be null right after
		// onPageFinished.
		return mContent;
	}

	/**
	 * 设置自定义手势监听器
	 * @param onGestureListener 手势监听器，null则不检测手势
	 */
	public void setGestureListener(GestureDetector.OnGestureListener onGestureListener) {
		if (onGestureListener == null) {
			mGestureDetector = null;
		} else {
			mGestureDetector = new GestureDetector(getContext(), onGestureListener);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's result is ignored and super always gets the event, so scrolling and links
		// keep working while gestures are observed.
		if (mGestureDetector != null) {
			mGestureDetector.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 设置webview的背景颜色
	 * @param id 背景色id（R.color.）
	 */
	public void setBackColor(int id) {
		// The argument is a colour resource id, not a colour value; it is resolved through the
		// resources.
		setBackgroundColor(getResources().getColor(id));
	}

	/**
	 * 设置历史记录是否开启
	 * @param isOpenHistory true：返回键回退网页历史
	 */
	public void setOpenHistory(boolean isOpenHistory) {
		mIsOpenHistory = isOpenHistory;
	}

	/**
	 * 返回主键回调，开启历史记录且可回退时回退上一页
	 */
	public void onKeyDownBack() {
		if (mIsOpenHistory && canGoBack()) {
			goBack();
		}
	}

	/**
	 * 设置在发生错误时WebView是显示空白还是显示错误页面
	 * @param isDisplayBland true：空白
	 */
	public void setDisplayBlandWhenError(boolean isDisplayBland) {
		mIsDisplayBland = isDisplayBland;
	}

	/**
	 * 设置屏蔽WebViewClient方法
	 * @param enable false：不显示进度、错误视图，也不拦截Url
	 */
	public void setWebViewClientEnable(boolean enable) {
		mIsWebViewClientEnable = enable;
	}

	/**
	 * 设置WebSettings.setDomStorageEnabled值
	 * @param enable setDomStorageEnabled值
	 */
	public void setStorageEnable(boolean enable) {
		getSettings().setDomStorageEnabled(enable);
	}

	/**
	 * 获取网页是否滑到顶部
	 * @return 滑到顶部返回true
	 */
	public boolean isTop() {
		return getScrollY() == 0;
	}

	/**
	 * 获取网页是否滑到底部
	 * @return 滑到底部返回true
	 */
	public boolean isBottom() {
		// getContentHeight is in CSS pixels, so it is scaled first: for example, 2000 × 1.5 = 3000
		// px, and with a 1000 px view the bottom is reached at scrollY ≥ 2000.
		return getContentHeight() * getScale() - getHeight() <= getScrollY();
	}

	public void setPcgroupWebClient(PcgroupWebClient pcgroupWebClient) {
		mPcgroupWebClient = pcgroupWebClient;
	}

	public ProgressBar getProgressBar() {
		return mProgressBar;
	}

	public void setProgressBar(ProgressBar progressBar) {
		mProgressBar = progressBar;
	}

	public View getExceptionView() {
		return mExceptionView;
	}

	public void setExceptionView(View exceptionView) {
		mExceptionView = exceptionView;
	}

	public void setProgressBarVisible(boolean isVisible) {
		if (mProgressBar != null) {
			mProgressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}

	public void setExceptionViewVisible(boolean isVisible) {
		if (mExceptionView != null) {
			mExceptionView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}

	public boolean getExceptionVisible() {
		return mExceptionView != null && mExceptionView.getVisibility() == View.VISIBLE;
	}

	/**
	 * 同步Cookie：接受Cookie并写入存储，供后续url请求使用
	 * @param url 网页地址
	 */
	public void syncCookie(String url) {
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.flush();
	}

	/**
	 * 外部Url拦截，只需覆盖需要的方法
	 */
	public static class PcgroupWebClient {
		/**
		 * @return true：已处理，WebView不再加载该url
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}
	}

	/**
	 * 控制进度条、错误视图和Url拦截
	 */
	private class CstWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load the url itself, in place.
			if (mIsWebViewClientEnable && mPcgroupWebClient != null) {
				return mPcgroupWebClient.shouldOverrideUrlLoading(view, url);
			}
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (mIsWebViewClientEnable) {
				setProgressBarVisible(true);
				setExceptionViewVisible(false);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (!mIsWebViewClientEnable) {
				return;
			}
			setProgressBarVisible(false);
			// Content is read only when the load did not fail and no error view is showing, so an
			// error page is not kept as the content.
			if (mIsComplexUrl && !mIsLoadFailed && !getExceptionVisible()) {
				view.evaluateJavascript("document.documentElement.outerHTML",
						new ValueCallback<String>() {
							@Override
							public void onReceiveValue(String value) {
								mContent = toContent(value);
							}
						});
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description,
				String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			if (!mIsWebViewClientEnable) {
				return;
			}
			setProgressBarVisible(false);
			// Recorded before onPageFinished runs for the same load, which is where it is checked.
			mIsLoadFailed = true;
			if (mIsDisplayBland) {
				// Replaces the browser's own error page; mOriginalUrl is kept for reLoadData.
				view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			} else {
				setExceptionViewVisible(true);
			}
		}
	}

	/**
	 * evaluateJavascript returns the value as JSON: a quoted string, or null.
	 */
	private static String toContent(String json) {
		if (json == null) {
			return null;
		}
		try {
			// The script result arrives as JSON text; nextValue unquotes a string, while a JSON
			// null becomes JSONObject.NULL, which is not a String, so the result is null.
			Object value = new JSONTokener(json).nextValue();
			return value instanceof String ? (String) value : null;
		} catch (JSONException e) {
			return null;
		}
	}
}
