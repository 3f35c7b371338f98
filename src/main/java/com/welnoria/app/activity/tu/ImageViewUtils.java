/*
 * Static helpers that size an ImageView to its drawable's aspect ratio, either against the screen
 * or against a given width. A third helper fills an ImageView with a blurred snapshot of the
 * activity window. The snapshot is taken on the calling thread and blurred on a new thread, and
 * the result is posted back through the supplied handler.
 */
package com.welnoria.app.activity.tu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.welnoria.app.main.Constant;
import com.welnoria.app.util.BlurUtils;

public class ImageViewUtils {

	/* 设置imageView的尺寸 */
	public static void setImageViewFitToScreen(ImageView iv) {
		// Same ratio test as CustomTuEditAndCutFragment.setImageViewSize, but without a cut size.
		// Example: on 1080x1920, an 800x400 image becomes 1080x540.
		Drawable drawable = iv.getDrawable();
		int w = drawable.getIntrinsicWidth(); // 图片的固有宽度
		int h = drawable.getIntrinsicHeight(); // 图片的固有高度

		int screenH = Constant.SCREEN_HEIGHT;
		int screenW = Constant.SCREEN_WIDTH;

		if (w == 0 || h == 0) return;
		/*
		 * iv为全屏大小，如果图片高/宽 <= 屏幕高/宽，则iv的宽=屏幕宽，否则iv的宽小于屏幕宽
		 */
		if (((float) h / w) <= ((float) screenH / screenW)) {
			// 此时iv的宽=屏幕宽=Constant.SCREEN_WIDTH，iv的高=图片高/图片宽*iv的宽，即按比例缩放
			int imageViewH = (int) (((float) h / w) * (screenW));
			ViewGroup.LayoutParams params = iv.getLayoutParams();
			params.width = screenW;
			params.height = imageViewH;
			iv.setLayoutParams(params);
		} else {
			// 此时iv的高=屏幕高=Constant.SCREEN_HEIGHT，iv的宽=图片宽/图片高
			int imageViewW = (int) (((float) w / h) * screenH);
			ViewGroup.LayoutParams params = iv.getLayoutParams();
			params.width = imageViewW;
			params.height = screenH;
			iv.setLayoutParams(params);
		}
	}

	public static void setImageViewFitToWidth(ImageView iv, int maxW) {
		Drawable drawable = iv.getDrawable();
		int w = drawable.getMinimumWidth();
		int h = drawable.getMinimumHeight();
		// 按宽度等比缩放
		int imageViewH = (int) (((float) h / w) * (maxW));
		ViewGroup.LayoutParams params = iv.getLayoutParams();
		params.width = maxW;
		params.height = imageViewH;
		iv.setLayoutParams(params);
	}

	public static void setImageViewScreenShotBlur(final Activity activity,
			final ImageView iv, final Handler handler) {
		// The old image is cleared so it does not show while the blur runs.
		iv.setImageBitmap(null);

		// 获取当前activity的界面View，即DecorView
		View view = activity.getWindow().peekDecorView();
		if (view == null) {
			return;
		}
		// 启用DrawingCache并创建位图
		view.setDrawingCacheEnabled(true);
		Rect outRect = new Rect();
		// outRect.top is where the visible window starts, so that many rows are cut off the top of
		// the snapshot.
		view.getWindowVisibleDisplayFrame(outRect);
		// 获取DrawingCache得到的位图
		Bitmap activityBitmap = view.getDrawingCache(false);
		if (activityBitmap == null) {
			return;
		}
		// 截去状态栏，创建新的位图
		final Bitmap bitmap = Bitmap.createBitmap(
				activityBitmap,
				0,
				outRect.top,
				Constant.SCREEN_WIDTH,
				Constant.SCREEN_HEIGHT
						- outRect.top);
		// 禁用DrawingCache
		view.setDrawingCacheEnabled(false);

		// The cropped bitmap is blurred off the main thread and then recycled. The blurred copy is
		// set on the handler's thread.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// 25 is the radius passed to BlurUtils.fastBlur.
				final Bitmap blurBitmap = BlurUtils.fastBlur(activity, bitmap, 25);
				bitmap.recycle();
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The blurred image fades in over 400 ms, but only when the activity is
						// the task root; otherwise it is never set.
						if (activity.isTaskRoot()){
							Animation a = new AlphaAnimation(0,
									1.0f);
							a.setDuration(400);
							iv.startAnimation(a);
							iv.setImageBitmap(blurBitmap);
						}
					}
				});
			}
		};
		// 在主线程中获取activity快照，在子线程中模糊，并在handler主线程中设置bitmap
		new Thread(runnable).start();
	}
	

}
