package com.welnoria.app.adapter;

import android.content.Context;
import android.view.View;

import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.ImageViewPagerDialog;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.util.List;

/**
 * Shows the thumbnails held in the base list, and on tap opens the full-size list in `images` at
 * the same position. The two lists are matched only by index.
 */
public class GridImageAdapter extends PullListAdapter<String> implements
		GridItemViewHolder.OnGridItemClickListener {

	private String TAG = "GridImageAdapter";

	private List<String> images;

	public GridImageAdapter(Context context, List<String> thumbnials,
			List<String> images) {
		super(context, thumbnials);
		this.images = images;
	}

	public void setImgs(List<String> immages) {
		this.images = immages;
	}

	public void setThumbs(List<String> thumbnials) {
		this.list = thumbnials;
	}

	@Override
	public int getCount() {
		// A null thumbnail list counts as empty rather than throwing.
		return list != null ? list.size() : 0;
	}

	@Override
	public String getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	protected PullItemViewHolder<String> getViewHolder(View contentView, int i) {

		GridItemViewHolder gridHolder = null;
		if (contentView == null) {
			gridHolder = new GridItemViewHolder(context);
			// The adapter itself is the click target, so a tap comes back to onItemClick with the
			// cell's position.
			gridHolder.setClickListener(this);
			View view = gridHolder.getView();
			if (view != null) {
				view.setTag(gridHolder);
			}
		} else {
			gridHolder = (GridItemViewHolder) contentView.getTag();
			gridHolder.setClickListener(this);
		}

		return gridHolder;
	}

	@Override
	protected void setItem(PullItemViewHolder<String> holder, int position) {
		holder.binderData(position, list.get(position));
	}

	@Override
	public void onItemClick(View v, int position) {
		// The thumbnail and full-image lists may differ in length. A tap on a cell with no
		// matching full image does nothing.
		if (images != null && images.size() > position) {
			LogUtil.i(TAG,
					" 大图   "
							+ images
									.get(position).toString());
			// The dialog gets the whole full-image list and starts at the tapped index, so it can
			// page to neighbouring images.
			ImageViewPagerDialog dialog = new ImageViewPagerDialog(context,
					images, position, null, null);
			dialog.show();
		}
	}

}
