package com.welnoria.app.dynamic.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.view.pulllistview.PullListViewViewHolder;

/**
 * Holds the views of one square-group list item. They are looked up once, when the view is first
 * inflated.
 */
public class HotSquareGroupViewHolder extends PullListViewViewHolder {

	private Context context;
	private TextView tvTitle;
	private TextView tvDescription;
	private ImageView ivSmall;
	private ImageView ivBig;
	private TextView tvTcount;

	public HotSquareGroupViewHolder(Context context) {
		this.context = context;
	}

	/**
	 * Inflates at most once and reuses the view afterwards. Returns null while context is null.
	 * All child view getters return null until this has inflated the layout.
	 */
	public View getView() {
		if (view == null && context != null) {
			view = LayoutInflater.from(context).inflate(R.layout.hot_item_square, null);
			tvTitle = (TextView) view.findViewById(R.id.hot_square_title);
			tvDescription = (TextView) view.findViewById(R.id.hot_square_description);
			ivSmall = (ImageView) view.findViewById(R.id.hot_square_small);
			ivBig = (ImageView) view.findViewById(R.id.hot_square_big);
			tvTcount = (TextView) view.findViewById(R.id.hot_square_tcount);
		}
		return view;
	}

	public TextView getTvTitle() {
		return tvTitle;
	}

	public void setTvTitle(TextView tvTitle) {
		this.tvTitle = tvTitle;
	}

	public TextView getTvDescription() {
		return tvDescription;
	}

	public void setTvDescription(TextView tvDescription) {
		this.tvDescription = tvDescription;
	}

	public ImageView getIvSmall() {
		return ivSmall;
	}

	public void setIvSmall(ImageView ivSmall) {
		this.ivSmall = ivSmall;
	}

	public ImageView getIvBig() {
		return ivBig;
	}

	public void setIvBig(ImageView ivBig) {
		this.ivBig = ivBig;
	}

	public TextView getTvTcount() {
		return tvTcount;
	}

	public void setTvTcount(TextView tvTcount) {
		this.tvTcount = tvTcount;
	}

}
