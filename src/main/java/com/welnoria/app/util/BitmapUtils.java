package com.welnoria.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;

import com.welnoria.app.main.Constant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

	/** Quality used by bitmap2Bytes for lossy formats. */
	private static final int COMPRESS_QUALITY = 90;

	/**
	 * Encodes the bitmap; null gives null.
	 */
	public static byte[] bitmap2Bytes(Bitmap bitmap, Bitmap.CompressFormat format) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(format, COMPRESS_QUALITY, baos);
		return baos.toByteArray();
	}

	/**
	 * Decodes the image file so that it is at most maxWidth pixels wide, keeping the aspect ratio.
	 * A narrower image keeps its size. Returns null when the file cannot be decoded.
	 */
	public static Bitmap compressWithWidth(String filePath, int maxWidth) {
		if (filePath == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		// Power-of-two sampling first keeps memory low; the exact width comes from scaling below.
		int sample = 1;
		while (options.outWidth / (sample * 2) >= maxWidth) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		if (bitmap == null) {
			return null;
		}
		if (bitmap.getWidth() > maxWidth) {
			int height = Math.max(1, Math.round(bitmap.getHeight() * (maxWidth / (float) bitmap.getWidth())));
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, maxWidth, height, true);
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		return bitmap;
	}

	/**
	 * A copy of the bitmap with corners rounded by roundPx pixels; null gives null.
	 */
	public static Bitmap getRoundCornerImage(Bitmap bitmap, int roundPx) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * Decodes a drawable resource with the memory-saving RGB_565 config.
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes the bitmap as a JPEG named by the current time into Constant.IMAGE_PATH (the app's
	 * cache directory when external storage is not mounted) and returns the file path, or null when
	 * it could not be written.
	 */
	public static String saveBitmapToSdcard(Bitmap bitmap, Context context) {
		if (bitmap == null || context == null) {
			return null;
		}
		File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? new File(Constant.IMAGE_PATH) : context.getCacheDir();
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		File file = new File(dir, "welnoria_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, out)) {
				return null;
			}
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/** The bitmap shrunk to 1/scale of its width and height (e.g. a blurred background). */
	public static Bitmap getScaleBitmap(Bitmap bitmap, int scale) {
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / scale),
				Math.max(1, bitmap.getHeight() / scale), true);
	}
}
