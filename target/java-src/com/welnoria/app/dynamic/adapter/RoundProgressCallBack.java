package com.welnoria.app.dynamic.adapter;

import android.graphics.Bitmap;

/**
 * Download callbacks; onProgress reports current progress against total.
 */
public interface RoundProgressCallBack {
	public void onStart();

	public void onProgress(long current, long total);

	public void onCompleted(Bitmap bitmap);
}
