package com.welnoria.app.widget.pulllistview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.util.ImageLoadHelper;
import com.welnoria.app.util.TimeUtil;

/**
 * Base for row holders. The helpers skip null views and empty text, so those leave the view
 * unchanged.
 */
public abstract class PullItemViewHolder<Data> implements IBinderData<Data> {
	public View view;

	public abstract View getView();

	/**
	 * 设置文字内容与行间距
	 * 
	 * @param t
	 * @param s
	 */
	public void setTextView(TextView t, String s) {
		// Null or empty text keeps the previous text, which stays visible on a recycled row.
		if (t != null && !TextUtils.isEmpty(s)) {
			t.setText(s.trim());
			t.setLineSpacing(0f, 1.5f);
		}
	}
	public void setTextDefault(TextView t, String s) {
		if (t != null && !TextUtils.isEmpty(s)) {
			t.setText(s.trim());
		}
	}

	/**
	 * 设置文字内容，只取前10个字符(日期部分)
	 * 
	 * @param t
	 * @param time
	 */
	public void setTime(TextView t, String time) {
		// Needs at least 10 characters. For "yyyy-MM-dd HH:mm:ss" text only the "yyyy-MM-dd" part
		// is shown, and shorter text changes nothing.
		if (!TextUtils.isEmpty(time) && time.length() > 9) {
			setTextView(t, time.substring(0, 10));
		}
	}

	/**
	 * 设置时间文字
	 * 
	 * @param t
	 * @param time
	 */
	@SuppressLint("SimpleDateFormat")
	public void setTime(TextView t, long time) {
		// Unlike the other helpers, t must not be null here.
		t.setText(TimeUtil.convertTime(time));
	}

	public void setHourMinTime(TextView t, long mills) {
	}

	// image
	public void setImageView(ImageView img, int res) {
		if (img != null) {
			img.setImageResource(res);
		}
	}

	public void setImageView(Context context, ImageView img, String url) {
		// 0 for both the default and the error image.
		ImageLoadHelper.loadImageWithinCache(context, url, img, 0, 0, null);
	}

	public void setImageView(Context context, ImageView img, String url,
			int iconDefault, int iconException) {
		ImageLoadHelper.loadImageWithinCache(context, url, img,
				iconDefault, iconException, null);
	}

	public void setCircleImageView(Context context, ImageView img, String url) {
		// Uses head_normal as both the placeholder and the error image.
		ImageLoadHelper.loadImageWithinCache(context, url, img,
				R.drawable.head_normal, R.drawable.head_normal, null);
	}

	public void setCircleImageView(Context context, ImageView img, String url,
			int iconDefault, int iconException) {
		ImageLoadHelper.loadImageWithinCache(context, url, img,
				iconDefault, iconException, null);
	}

	// view
	public void setVisivle(View v, boolean visible) {
		if (v != null) {
			if (visible) {
				v.setVisibility(View.VISIBLE);
			} else {
				// GONE also frees the view's layout space.
				v.setVisibility(View.GONE);
			}
		}
	}

	// background
	public void setBackground(View v, int res) {
		if (v != null) {
			v.setBackgroundResource(res);
		}
	}

	// textcolor
	public void setTextColor(TextView t, int color) {
		if (t != null) {
			t.setTextColor(color);
		}
	}

	// imgres
	public void setImageResource(ImageView img, int res) {
		if (img != null) {
			img.setImageResource(res);
		}
	}

	// click
	public void setOnClickListener(View v, View.OnClickListener l) {
		if (v != null) {
			v.setOnClickListener(l);
		}
	}

	// touch
	public void setOnTouchListener(View v, View.OnTouchListener l) {
		if (v != null) {
			v.setOnTouchListener(l);
		}
	}
}
