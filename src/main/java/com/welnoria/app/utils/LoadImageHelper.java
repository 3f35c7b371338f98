/*
 * Starts asynchronous image loads into an ImageView with the Ion library and adjusts the view once
 * Ion reports that the load has ended. Each load method first returns silently when the url is
 * empty or the context or view is null. It then builds an Ion request with a placeholder and an
 * error image, binds the request to the view, and registers a FutureCallback that runs after
 * success or failure. For views of type FlagImageView, the callback changes the scale type and
 * shows or hides a flag depending on whether the url contains ".gif". Two methods report download
 * progress to a RoundProgressCallBack, and another reads a remote content length on a background
 * thread and logs it.
 */
package com.welnoria.app.utils;

import com.welnoria.app.util.BitmapUtils;
import com.welnoria.app.util.LogUtil;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.koushikdutta.ion.builder.Builders;
import com.welnoria.app.R;
import com.welnoria.app.dynamic.adapter.RoundProgressCallBack;
import com.welnoria.app.widget.FlagImageView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class LoadImageHelper {
	private static final String TAG = "LoadImageWithCacheUtils";

	/**
	 * Loads url into img through the default Ion instance. A resDefault of 0 selects
	 * thumbnails_default for both the placeholder and the error image; any other value is used for
	 * both.
	 */
	public static void loadFlagImageWithinCache(Context context,
			final String url, final ImageView img, int resDefault) {

		if (TextUtils.isEmpty(url) || img == null || context == null) {
			return;
		}

		// CENTER_INSIDE applies while the placeholder shows. The callback later replaces it with
		// FIT_XY on success or FIT_CENTER on failure.
		if (img instanceof FlagImageView) {
			img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		Ion.with(context).load(url).withBitmap()
				.placeholder(resDefault == 0 ? R.drawable.thumbnails_default
						: resDefault)
				.error(resDefault != 0 ? resDefault : R.drawable.thumbnails_default)
				.intoImageView(img)
				.setCallback(new FutureCallback<ImageView>() {
					@Override
					public void onCompleted(Exception e, ImageView result) {
						// On failure Ion shows the error drawable, and a FlagImageView switches to
						// FIT_CENTER so that drawable keeps its proportions.
						if (e != null) {
							if (img instanceof FlagImageView) {
								img.setScaleType(ImageView.ScaleType.FIT_CENTER);
							}
						} else {
							if (img instanceof FlagImageView) {
								// This is a substring test, so a url such as "a.gif?x=1" also
								// shows the flag.
								if (url.contains(".gif")) {
									((FlagImageView) img).showFlag();

								} else {
									((FlagImageView) img).hiddenFlag();

								}
								// FIT_XY stretches the loaded bitmap to fill the view exactly,
								// ignoring its aspect ratio.
								img.setScaleType(ImageView.ScaleType.FIT_XY);
							}

						}

					}

				});

	}

	/**
	 * Works like loadFlagImageWithinCache, except that the request goes through a separate Ion
	 * instance named "emoji" instead of the default one.
	 */
	public static void loadEmojiWithinCache(Context context,
			final String url, final ImageView img, int resDefault) {

		if (TextUtils.isEmpty(url) || img == null || context == null) {
			return;
		}

		Ion.getInstance(context, "emoji").build(context).load(url)
				.withBitmap()
				.placeholder(resDefault == 0 ? R.drawable.thumbnails_default
						: resDefault)
				.error(resDefault != 0 ? resDefault : R.drawable.thumbnails_default)
				.intoImageView(img)
				.setCallback(new FutureCallback<ImageView>() {
					@Override
					public void onCompleted(Exception e, ImageView result) {
						if (e != null) {
							if (img instanceof FlagImageView) {
								img.setScaleType(ImageView.ScaleType.FIT_CENTER);
							}
						} else {
							if (img instanceof FlagImageView) {
								if (url.contains(".gif")) {
									((FlagImageView) img).showFlag();

								} else {
									((FlagImageView) img).hiddenFlag();

								}
								img.setScaleType(ImageView.ScaleType.FIT_XY);
							}
						}

					}

				});
	}

	/**
	 * Loads into img with load9 as both placeholder and error image. On success it replaces the
	 * shown image with a copy whose corners are rounded with a radius argument of 8.
	 */
	public static void loadImageBuildRoundWithinCache(Context context,
			final String url, final ImageView img, int resDefault) {

		if (TextUtils.isEmpty(url) || img == null || context == null) {
			return;
		}

		Ion.with(context).load(url).withBitmap().placeholder(R.drawable.load9)
				.error(R.drawable.load9).intoImageView(img)
				.setCallback(new FutureCallback<ImageView>() {
					@Override
					public void onCompleted(Exception e, ImageView result) {
						// On failure only the stack trace is printed, and the load9 error drawable
						// stays shown.
						if (e != null) {
							e.printStackTrace();
						} else {

							img.setScaleType(ImageView.ScaleType.FIT_XY);
							// The rounding works on the view's rendered drawing cache, not on the
							// downloaded bitmap, so the result depends on the view's size and on
							// the FIT_XY scale type set just above.
							img.buildDrawingCache();
							Bitmap b = BitmapUtils.getRoundCornerImage(
									img.getDrawingCache(), 8);
							img.setImageBitmap(b);
							img.postInvalidate();
							LogUtil.i(TAG, "url  " + url);
						}

					}

				});
	}

	/**
	 * 加载图片展示进度 需要灰色背景显示加载
	 */
	public static void loadImageWithinProgress(Context context,
			final String url, final ImageView img, int resDefault,
			final RoundProgressCallBack callback) {
		if (TextUtils.isEmpty(url) || img == null || context == null) {
			return;
		}
		// The drawing cache must be enabled so that getDrawingCache below can capture what the
		// view shows now; the low quality setting lowers the cost of that capture.
		img.setDrawingCacheEnabled(true);
		img.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

		// The placeholder is a snapshot of the view's current content, darkened by a black filter
		// at alpha 100 of 255 (about 39%). The old image therefore stays visible, dimmed, while
		// the new one downloads.
		Drawable holder = new BitmapDrawable(img.getDrawingCache());
		holder.setColorFilter(Color.argb(100, 0, 0, 0),
				PorterDuff.Mode.SRC_OVER);

		// The callback order is onStart before the request, then onProgress with bytes downloaded
		// and total from Ion's progress handler, then onCompleted once the load ends, on success
		// or failure.
		if (callback != null) {
			callback.onStart();
		}

		Ion.with(context).load(url).progressHandler(new ProgressCallback() {
			@Override
			public void onProgress(long downloaded, long total) {
				if (callback != null) {
					callback.onProgress(downloaded, total);
				}

			}

		}).withBitmap().placeholder(holder)
				.error(resDefault == 0 ? R.drawable.thumbnails_default : resDefault)
				.intoImageView(img).setCallback(new FutureCallback<ImageView>() {
					@Override
					public void onCompleted(Exception e, ImageView result) {
						// onCompleted is given null in place of the exception.
						if (callback != null) {
							callback.onCompleted(
									null);
							img.setDrawingCacheEnabled(false);
						}

					}

				});
	}

	/**
	 * 加载图片展示进度 使用默认占位图
	 */
	public static void loadImageWithDefaultDrawable(Context context,
			final String url, final ImageView img, int resDefault,
			final RoundProgressCallBack callback) {

		// Uses the same progress flow as loadImageWithinProgress, but with app_default_black as a
		// fixed placeholder and no drawing cache.
		if (TextUtils.isEmpty(url) || img == null || context == null) {
			return;
		}

		if (callback != null) {
			callback.onStart();
		}

		Ion.with(context).load(url).progressHandler(new ProgressCallback() {
			@Override
			public void onProgress(long downloaded, long total) {
				if (callback != null) {
					callback.onProgress(downloaded, total);
				}

			}

		}).withBitmap().placeholder(R.drawable.app_default_black)
				.error(resDefault == 0 ? R.drawable.thumbnails_default : resDefault)
				.intoImageView(img).setCallback(new FutureCallback<ImageView>() {
					@Override
					public void onCompleted(Exception e, ImageView result) {
						if (callback != null) {
							callback.onCompleted(null);
						}

					}

				});
	}

	/**
	 * Runs on a new thread because Android forbids network access on the main thread. The method
	 * returns before the size is known, and the size is only logged.
	 */
	public static void getRomoteDataSize(final String url) {
		new Thread() {
			@Override
			public void run() {

				try {
					URL mURL = new URL(url);
					URLConnection con = mURL.openConnection();
					// getContentLength yields -1 when the length is unknown or does not fit in an
					// int.
					long size = con.getContentLength();
					// Only HTTP connections are closed explicitly, since other URLConnection types
					// have no disconnect.
					if (con instanceof HttpURLConnection) {
						((HttpURLConnection) con).disconnect();
					}
					LogUtil.i(TAG, "size::::" + size);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}.start();
	}

}
