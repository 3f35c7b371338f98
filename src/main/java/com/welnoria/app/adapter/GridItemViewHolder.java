/*
 * Builds and binds one grid cell that shows an image from a URL. A GIF URL gets a corner badge,
 * and a tap is passed on as (view, position) to an OnGridItemClickListener. getView must run
 * before the lazy getters, because they look up child views only once view exists; before that
 * they return null.
 */
package com.welnoria.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.welnoria.app.R;
import com.welnoria.app.main.Constant;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.DonutProgress;
import com.welnoria.app.widget.FlagImageView;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

public class GridItemViewHolder extends PullItemViewHolder<String> {

	private String TAG = "GridItemViewHolder";

	private Context context;

	private FlagImageView imageView;

	private DonutProgress progress;

	public GridItemViewHolder(Context context) {
		this.context = context;
	}

	@Override
	public View getView() {
		if (view == null && context != null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.griditem_post_image, null);
			// The cell gets a fixed size from Constant. The size is set as AbsListView params
			// because the cell is placed inside a list-type parent.
			view.setLayoutParams(new AbsListView.LayoutParams(Constant.IMGPARAMWIDTH,
					Constant.IMGPARAMHEIGHT));
		}
		return view;
	}

	public FlagImageView getImageView() {
		if (imageView == null && view != null) {
			imageView = (FlagImageView) view.findViewById(R.id.grid_imageview);
		}
		return imageView;
	}

	public DonutProgress getProgress() {
		if (progress == null && view != null) {
			progress = (DonutProgress) view.findViewById(R.id.grid_progress);
		}
		return progress;
	}

	@Override
	public void binderData(final int position, String data) {

		// A null or empty URL leaves the cell as it was: no image, badge or click handler is
		// bound.
		if (data != null && !TextUtils.isEmpty(data)) {
			LogUtil.i(TAG, "grid url :" + position);
			LogUtil.i(TAG, "grid url :" + data);
			// This is a case-sensitive substring test, so ".gif" anywhere in the URL counts but
			// ".GIF" does not.
			if (data.contains(".gif")) {
				// mark GIF images with a flag icon
				getImageView().setDrawable(
						context.getResources().getDrawable(R.drawable.icon_gif));
				getImageView().setLocation(FlagImageView.LOCATION_BOTTOM_RIGHT);
			} else {
				// The badge must be cleared here because a recycled cell may still carry it from
				// an earlier GIF.
				getImageView().setDrawable(null);
			}
			setImageView(context, getImageView(), data);
			setOnClickListener(getImageView(), new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The listener is read when the tap happens, not when the cell is bound, so a
					// listener set after binding still receives the tap.
					if (clickListener != null) {
						clickListener.onItemClick(view, position);
					}
				}
			});
		}

	}

	public OnGridItemClickListener getClickListener() {
		return clickListener;
	}

	public void setClickListener(OnGridItemClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public OnGridItemClickListener clickListener;

	interface OnGridItemClickListener {
		void onItemClick(View v, int position);
	}

}
