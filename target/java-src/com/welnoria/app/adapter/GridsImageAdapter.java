package com.welnoria.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welnoria.app.R;
import com.welnoria.app.main.Constant;
import com.welnoria.app.util.ImageLoadHelper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.DonutProgress;
import com.welnoria.app.widget.FlagImageView;

import java.util.List;

/**
 * A plain BaseAdapter grid of image URLs. The list must be non-null, because getCount and getItem
 * use it directly.
 */
public class GridsImageAdapter extends BaseAdapter {

	private Context context;

	private List<String> list;

	private String TAG = "GridsImageAdapter";

	public GridsImageAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.griditem_post_image, null);
			// The image view is stored straight into the holder's field. Because of that,
			// getImageView returns it even though the holder's own `view` is never set on this
			// path.
			viewholder.imageView = (FlagImageView) convertView
					.findViewById(R.id.grid_imageview);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		String url = (String) getItem(position);
		LogUtil.i(TAG, "grid url :" + position);
		LogUtil.i(TAG, "grid url :" + url);
		// Empty URLs are skipped, and no load is started.
		if (url != null && !TextUtils.isEmpty(url)) {
			// img_loading is shown while the image loads, and img_loadfail is shown if loading
			// fails.
			ImageLoadHelper.loadImageWithinCache(context, url,
					viewholder.getImageView(), R.drawable.img_loading,
					R.drawable.img_loadfail, null);
		}
		return convertView;
	}

	/**
	 * This is an inner (non-static) class so that getView can reach the adapter's context.
	 */
	public class ViewHolder {

		private FlagImageView imageView;
		private DonutProgress progress;
		private View view;

		public View getView() {
			if (view == null && context != null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.griditem_post_image, null);
				view.setLayoutParams(new AbsListView.LayoutParams(Constant.IMGPARAMWIDTH,
						Constant.IMGPARAMHEIGHT));
			}
			return view;
		}

		public ImageView getImageView() {
			if (imageView == null && view != null) {
				imageView = (FlagImageView) view
						.findViewById(R.id.grid_imageview);
			}
			return imageView;
		}

		public DonutProgress getProgress() {
			if (progress == null && view != null) {
				progress = (DonutProgress) view.findViewById(R.id.grid_progress);
			}
			return progress;
		}

	}

}
