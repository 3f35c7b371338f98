/*
 * Small working replacement for the InfiniteIndicator library's default slider: a full-size
 * ImageView that loads the image URL with Ion; a tap calls the slider and page click listeners.
 */
package cn.lightsky.infiniteindicator.slideview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

public class DefaultSliderView extends BaseSliderView {

	public interface OnPagerClickListener {
		void onPageClick(View v);
	}

	private OnPagerClickListener mPagerClickListener;

	public DefaultSliderView(Context context) {
		super(context);
	}

	public void setListener(OnPagerClickListener listener) {
		mPagerClickListener = listener;
	}

	@Override
	public View getView() {
		ImageView imageView = new ImageView(mContext);
		// The stored scale type is never read, so every page is stretched with FIT_XY; the library
		// applies the slider's ScaleType when it shows the image.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnSliderClickListener != null) {
					mOnSliderClickListener.onSliderClick(DefaultSliderView.this);
				}
				if (mPagerClickListener != null) {
					mPagerClickListener.onPageClick(v);
				}
			}
		});
		if (mUrl != null && mUrl.length() > 0) {
			Ion.with(imageView).load(mUrl).setCallback(new FutureCallback<ImageView>() {
				@Override
				public void onCompleted(Exception e, ImageView result) {
					if (mLoadListener != null) {
						mLoadListener.onEnd(e == null, DefaultSliderView.this);
					}
				}
			});
		}
		return imageView;
	}
}
