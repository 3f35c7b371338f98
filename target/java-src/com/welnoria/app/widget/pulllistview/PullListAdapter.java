package com.welnoria.app.widget.pulllistview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.util.ImageLoadHelper;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Adapter over a list that may be null. A null list acts as empty.
 */
public abstract class PullListAdapter<T> extends BaseAdapter {
	private String TAG="PullListAdapter";
	protected Context context;
	protected List<T> list;
	public PullListAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}
	public void setList(List<T> list) {
		// Does not notify observers. Call notifyDataSetChanged afterwards to refresh the list.
		this.list = list;
	}
	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public T getItem(int i) {
		// Returns null for a null list. Otherwise an out-of-range index throws from the list.
		return list != null ? list.get(i) : null;
	}

	@Override
	public long getItemId(int i) {
		// The id is the position, so ids are not stable when the list changes.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		View v = null;
		// The subclass decides whether to reuse the recycled view, and setItem then binds the
		// data.
		PullItemViewHolder<T> holder = getViewHolder(view, i);
		if (holder != null) {
			setItem(holder, i);
			v = holder.getView();
		}
		return v;
	}
 

	/**
	 * 获取一个ViewHolder
	 * 
	 * @return PullItemViewHolder<Data>
	 */
	protected abstract PullItemViewHolder<T> getViewHolder(View view,
			int position);

	protected abstract void setItem(PullItemViewHolder<T> holder, int position);

	/**
	 * 设置文字内容
	 * 
	 * @param t
	 * @param s
	 */
	protected void setTextView(TextView t, String s) {
		if (t != null && !TextUtils.isEmpty(s)) {
			t.setText(s.trim());
			t.setLineSpacing(0f, 1.5f);
		}
	}
	protected void setTextDefault(TextView t, String s) {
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
	protected void setTime(TextView t, String time) {
		if (!TextUtils.isEmpty(time) && time.length() > 9) {
			// Same 10-character rule as in PullItemViewHolder.
			setTextView(t, time.substring(0, 10));
		}
	}

	protected void setTimeSecond(TextView t, long time) {
	}

	/**
	 * 设置文字内容，小时:分钟
	 * 
	 * @param t
	 * @param mills
	 */
	protected void setHourMinTime(TextView t, long mills) {
		// Zero or negative mills give "", which setTextView ignores, so the old text stays.
		setTextView(t, getHourMinTime(mills));
	}

	// image
	protected void setImageView(ImageView img, int res) {
		if (img != null) {
			img.setImageResource(res);
		}
	}

	protected void setImageView(ImageView img, String url) {
		ImageLoadHelper.loadImageWithinCache(context, url, img, 0, 0, null);
	}

	protected void setRoundImageView(ImageView img, String url) {
		ImageLoadHelper.loadImageWithinCache(context, url, img, 0, 0, null);
	}

	protected void setCircleImageView(ImageView img, String url) {
		ImageLoadHelper.loadImageWithinCache(context, url, img, 0, 0, null);
	}

	// time is in seconds
	protected String getTime(long s) {
		String timeStr = "";
		if (s > 0) {
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
			// Seconds to ms, e.g. 90 becomes 90000. Zero or negative input returns "".
			timeStr = sdf.format(1000 * s);
		}
		return timeStr;
	}

	protected String getHourMinTime(long mills) {
		String timeStr = "";
		if (mills > 0) {
			// Formats in the device's default time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			timeStr = sdf.format(mills);
		}
		return timeStr;
	}

	// background
	protected void setBackground(View v, int res) {
		if (v != null) {
			v.setBackgroundResource(res);
		}
	}

	// textcolor
	protected void setTextColor(TextView t, int color) {
		if (t != null) {
			t.setTextColor(color);
		}
	}

	// imgres
	protected void setImageResource(ImageView img, int res) {
		if (img != null) {
			img.setImageResource(res);
		}
	}

	// click
	protected void setOnClickListener(View v, View.OnClickListener l) {
		if (v != null) {
			v.setOnClickListener(l);
		}
	}

	// touch
	protected void setOnTouchListener(View v, View.OnTouchListener l) {
		if (v != null) {
			v.setOnTouchListener(l);
		}
	}

	public List<T> getList() {
		return list;
	}
}
