/*
 * Small working replacement for the InfiniteIndicator library's slider page: holds the image URL,
 * scale type, extras and click listener; subclasses build the page view in getView().
 */
package cn.lightsky.infiniteindicator.slideview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public abstract class BaseSliderView {

	public enum ScaleType {
		Fit
	}

	public interface OnSliderClickListener {
		void onSliderClick(BaseSliderView slider);
	}

	public interface ImageLoadListener {
		void onEnd(boolean success, BaseSliderView target);
	}

	protected final Context mContext;
	private final Bundle mBundle = new Bundle();
	protected String mUrl;
	protected ScaleType mScaleType = ScaleType.Fit;
	protected OnSliderClickListener mOnSliderClickListener;
	protected ImageLoadListener mLoadListener;

	protected BaseSliderView(Context context) {
		mContext = context;
	}

	public BaseSliderView image(String url) {
		mUrl = url;
		return this;
	}

	public BaseSliderView setScaleType(ScaleType scaleType) {
		mScaleType = scaleType;
		return this;
	}

	public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
		mOnSliderClickListener = listener;
		return this;
	}

	public void setOnImageLoadListener(ImageLoadListener listener) {
		mLoadListener = listener;
	}

	/** Extras the caller keeps with this page. */
	public Bundle getBundle() {
		return mBundle;
	}

	/** A new view for this page on each call. */
	public abstract View getView();
}
