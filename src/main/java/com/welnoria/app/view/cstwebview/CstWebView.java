/*
 * Wraps a CstRealWebView in a full-size FrameLayout together with its progress bar and an inflated
 * error view, and forwards nearly every public call to that inner view. initView builds the inner
 * view, hands it the error view, stacks the three children so the progress bar and error view draw
 * above the page, and then has the inner view hide the error view. Tapping the app_exception view
 * hides the error view again and reloads through the inner view. The forwarding methods guard
 * against a null inner view and otherwise return null, false or 0.
 */
package com.welnoria.app.view.cstwebview;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.welnoria.app.R;

/**
 * WebView组件<BR>
 *         WebView组件的封装<BR>
 */
public class CstWebView extends FrameLayout {

	/**
	 * Inflated from R.layout.app_exception in initView and also handed to the inner view, whose
	 * setExceptionViewVisible is used to show or hide it.
	 */
	private View mExceptionView;// 无网络视图
	/**
	 * Taken from the inner view rather than created here, so it is null when the inner view has no
	 * bar.
	 */
	private ProgressBar mProgressBar;// 进度条
	private CstRealWebView mWebView;// 真实WebView

	/**
	 * Reacts only to the app_exception id: the error view is hidden before the reload starts, so
	 * the retry runs with the page showing.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.app_exception:
                    if(mWebView!= null){
                        mWebView.setExceptionViewVisible(false);
                        mWebView.reLoadData();
                    }
                    break;
            }
        }
    };

    public CstWebView(Context context) {
        super(context);
        initView(context,null);

    }

	/**
	 * Passes the gesture listener to the inner view at construction; the other constructors pass
	 * null.
	 */
	public CstWebView(Context context, GestureDetector.OnGestureListener gestureListener) {
		super(context);
		initView(context,gestureListener);

	}

	public CstWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context,null);

	}

	public CstWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context,null);

	}

	/**
	 * 初始化视图
	 * @param context 上下文
	 * @param onGestureListener 手势监听器
	 */
	private void initView(Context context,GestureDetector.OnGestureListener onGestureListener) {
		// Requests MATCH_PARENT on both axes so the frame fills its parent.
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));// 填充父容器
		mWebView = new CstRealWebView(context,onGestureListener);
		if (mWebView != null) {
			// Clears any touch listener on the inner view; callers attach one later through this
			// class's setOnTouchListener, which forwards to it.
			mWebView.setOnTouchListener(null);
			mProgressBar = mWebView.getProgressBar();
			mExceptionView = LayoutInflater.from(context).inflate(
					R.layout.app_exception, null);
			mWebView.setExceptionView(mExceptionView);
			if (mProgressBar != null) {
				// 居中
				FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(25, 25);
				flp.gravity = Gravity.CENTER;
				mProgressBar.setLayoutParams(flp);
			}
			if (mExceptionView != null) {
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                mExceptionView.setLayoutParams(flp);
                mExceptionView.setVisibility(View.VISIBLE);
			}
		}
		// FrameLayout draws later children on top, so this order keeps the spinner above the error
		// view and both above the page; mAddView skips null views.
		mAddView(mWebView);
		mAddView(mExceptionView);
		mAddView(mProgressBar);
        // Runs only after the error view has been added, leaving the page showing until
        // setExceptionViewVisible(true) is called.
        mWebView.setExceptionViewVisible(false);
		// Must follow inflation, since initClick does nothing when the error view is null.
		initClick();
	}
	private void initClick(){
	    if(mExceptionView != null){
	        // findViewById also checks the root view's own id, so app_exception may be the
	        // inflated root or one of its children.
	        mExceptionView.findViewById(R.id.app_exception).setOnClickListener(clickListener);
	    }
    }
	/**
	 * 外部添加视图
	 * @param v 添加View
	 */
	public void mAddView(View v){
		// Skipping nulls lets a missing progress bar or error view leave just the other children
		// in place.
		if(v != null){
			addView(v);
		}
	}
	/**
	 * 设置，自定义手势监听器
	 * @param onGestureListener 手势监听器
	 */
	public void setOnGestureListener(GestureDetector.OnGestureListener onGestureListener){
		if(mWebView!=null){
			mWebView.setGestureListener(onGestureListener);
		}
	}
	/**
	 * 获得真实WebView组件
	 * @return 真实WebView组件
	 */
	public CstRealWebView getWebView() {
        return mWebView;
    }
	/**
	 * 视图父类WebView
	 * @return
	 */
	public CstRealWebView getView() {
		// Returns the same inner view as getWebView.
		return mWebView;
	}
	/**
	 * 设置webview的背景颜色
	 * @param id 背景色id（R.colors.）
	 */
	public void setBackColor(int id){
		if(mWebView!=null){
			mWebView.setBackColor(id);
		}
	}
	/**
	 * 设置历史记录是否开启
	 * @param isOpenHistroy 是否打开历史记录
	 */
	public void setOpenHistroy(boolean isOpenHistroy){
		if(mWebView != null){
			mWebView.setOpenHistory(isOpenHistroy);
		}
	}
	@Override
	public void setOnTouchListener(OnTouchListener l) {
		// Registers on the inner view instead of on this frame, so the listener sees touches on
		// the page; with no inner view the call is dropped.
		if (mWebView != null) {
			mWebView.setOnTouchListener(l);
		}
	}
	
	/**
	 * 获得Url
	 * @return
	 */
	public String getUrl(){
		if (mWebView != null) {
		    return mWebView.getUrl();
		}
		return null;
	}
    /**
     * 获得Url
     * @return
     */
    public String getoriginalUrl(){
        if (mWebView != null) {
            return mWebView.getoriginalUrl();
        }
        return null;
    }
	/**
	 * 加载网络
	 * 
	 * @param url
	 *            网络
	 */
	public void loadUrl(String url) {
		if (mWebView != null) {
			mWebView.loadUrl(url);
		}
	}

	/**
	 * 加载进站网页链接
	 * 
	 * @param url
	 *            网页地址
	 */
	public void loadcomplexUrl(String url) {
		if (mWebView != null) {
			mWebView.loadcomplexUrl(url);
		}
	}

	/**
	 * 重新加载数据
	 */
	public void reLoadData() {
		if (mWebView != null) {
			mWebView.reLoadData();
		}
	}

	/**
	 * 设置在发生错误时WebView是显示空白还是显示错误页面
	 * 
	 * @param isDisplayBland
	 *            true：空白
	 *
	 */
	public void setDisplayBlandWhenError(boolean isDisplayBland) {
		if (mWebView != null) {
			mWebView.setDisplayBlandWhenError(isDisplayBland);
		}
	}

	/**
	 * 获得已加载的网页内容
	 * 
	 * @return String 网页内容
	 */
	public String getContent() {
		if (mWebView != null) {
		    return mWebView.getContent();
		}
		return null;
	}

    /**
     * 返回主键回调接口
     */
    public void onKeyDownBack(){
        if (mWebView != null) {
            mWebView.onKeyDownBack();
        }
    }
	/**
	 * 设置屏蔽WebViewClient方法
	 * 
	 * @param enable
	 */
	public void setWebViewClientEnable(boolean enable) {
		if (mWebView != null) {
			mWebView.setWebViewClientEnable(enable);
		}
	}

	/**
	 * 设置WebSettings.setDomStorageEnabled值
	 * 
	 * @param enable
	 *            setDomStorageEnabled值
	 */
	public void setStorageEnable(boolean enable) {
		if (mWebView != null) {
			mWebView.setStorageEnable(enable);
		}
	}

	/**
	 * 获取网页容器是否滑到顶部
	 * @return 滑到顶部返回true,没有返回false
	 */
	public boolean isTop() {
		if (mWebView != null) {
			return mWebView.isTop();
		}
		return false;
	}

	/**
	 * 获取网页容器是否滑到底部
	 * @return 滑到底部返回true,没有返回false
	 */
	public boolean isBottom() {
		if (mWebView != null) {
			return mWebView.isBottom();
		}
		return false;
	}
	
	public void setPcgroupWebClient(CstRealWebView.PcgroupWebClient mPcgroupWebClient) {
		if (mWebView != null) {
			mWebView.setPcgroupWebClient(mPcgroupWebClient);
		}
	}
    public void setProgressBar(ProgressBar mProgressBar){
        // Replaces the bar held by the inner view only; the new bar is not added as a child here,
        // unlike the one taken in initView.
        if(mWebView!= null){
            mWebView.setProgressBar(mProgressBar);
        }
    }
    public ProgressBar getProgressBar(){
        if(mWebView!= null){
            return mWebView.getProgressBar();
        }
        return null;
    }
    public void setExceptionView(View mExceptionView){
        // Like setProgressBar, this only updates the inner view and adds nothing to this frame.
        if(mWebView!= null){
            mWebView.setExceptionView(mExceptionView);
        }
    }
    public View getExceptionView(){
        if(mWebView != null){
            return mWebView.getExceptionView();
        }
        return null;
    }
    public void setProgressBarVisible(boolean isVisible){
        if(mWebView != null){
            mWebView.setProgressBarVisible(isVisible);
        }
       
    }
    public void setExceptionViewVisible(boolean isVisible){
        if(mWebView != null){
            mWebView.setExceptionViewVisible(isVisible);
        }
       
    }
    public boolean getProgressBarVisible(){
        if(mWebView != null){
            // Worked out here from the bar's own visibility: false when there is no bar or it is
            // INVISIBLE or GONE.
            ProgressBar bar = mWebView.getProgressBar();
            return bar != null && bar.getVisibility() == View.VISIBLE;
        }
       return false;
    }
    public boolean getExceptionVisible(){
        if(mWebView != null){
            return mWebView.getExceptionVisible();
        }
        return false;
    }
    public boolean canGoBack(){
        if(mWebView != null){
            return mWebView.canGoBack();
        }
        return false;
    }
    public void goBack(){
        if(mWebView != null){
            mWebView.goBack();
        }
    }

    @Override
    public void setOnKeyListener(OnKeyListener l) {
        // Forwarded to the inner view like setOnTouchListener, so key events the page receives
        // reach the listener.
        if(mWebView != null){
            mWebView.setOnKeyListener(l);
        }
    }
    public void setJavaScriptEnabled(boolean isJavaScriptEnable){
        if(mWebView != null){
            // Changes the inner view's WebSettings directly.
            mWebView.getSettings().setJavaScriptEnabled(isJavaScriptEnable);
        }
    }
    public void addJavascriptInterface(Object mObject, String name){
        if(mWebView != null){
            mWebView.addJavascriptInterface(mObject, name);
        }
        
    }
    public int getContentHeight(){
        if(mWebView != null){
            return mWebView.getContentHeight();
        }
        return 0;
    }
    public float getScale(){
        if(mWebView != null){
            return mWebView.getScale();
        }
        // With no inner view the scale reads as 0.
        return 0;
    }
    public void restoreState(Bundle savedInstanceState){
        if(mWebView != null){
            mWebView.restoreState(savedInstanceState);
        }
    }
    public void saveState(Bundle saveState){
        if(mWebView != null){
            mWebView.saveState(saveState);
        }
    }
    /**
     * 同步Cookie
     * @param url
     */
    public void syncCookie( String url){
        if(mWebView != null){
            mWebView.syncCookie(url);
        }
    }
}
