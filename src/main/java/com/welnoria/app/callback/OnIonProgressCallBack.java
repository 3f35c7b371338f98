package com.welnoria.app.callback;

import android.widget.ImageView;

/**
 * Steps of one image load by ImageLoadHelper.loadImageWithinCache.
 */
public interface OnIonProgressCallBack {

	/** Before the request starts, with the target view. */
	public void onPrepare(ImageView imageView);

	/** Bytes downloaded so far out of total. */
	public void onProgress(long current, long total);

	/** After a successful load into the view. */
	public void onComplete(Exception e, ImageView imageView);
}
