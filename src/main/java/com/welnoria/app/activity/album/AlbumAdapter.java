package com.welnoria.app.activity.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welnoria.app.R;
import com.welnoria.app.util.ToastUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * Grid of the device's images, each with a tick. Taps tick or untick into the given selection,
 * up to limit images; with a limit of 1 a new tick replaces the old one.
 */
public class AlbumAdapter extends BaseAdapter {
	/**
	 * The pictures chosen for the post being written. The publish screen shows and saves this
	 * list, and the album replaces it when a multiple choice is completed. It may be null.
	 */
	public static List<String> mSelectedImage = new LinkedList<String>();

	private Context context;
	private List<String> images;
	private List<String> selected;
	private int limit;
	private OnSelectChangeListener listener;

	public AlbumAdapter(Context context, List<String> images, List<String> selected, int limit) {
		this.context = context;
		this.images = images;
		this.selected = selected;
		this.limit = limit;
	}

	@Override
	public int getCount() {
		return images == null ? 0 : images.size();
	}

	@Override
	public String getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_album_fragment, parent, false);
		}
		ImageView ivImage = (ImageView) convertView.findViewById(R.id.id_item_image);
		ImageView ivSelect = (ImageView) convertView.findViewById(R.id.id_item_select);
		final String path = getItem(position);
		ImageLoader.getInstance().loadImage(path, ivImage);
		ivSelect.setImageResource(selected.contains(path) ? R.drawable.album_pictures_selected
				: R.drawable.album_picture_unselected);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onImageClick(path);
			}
		});
		return convertView;
	}

	private void onImageClick(String path) {
		if (selected.contains(path)) {
			selected.remove(path);
		} else if (limit == 1) {
			selected.clear();
			selected.add(path);
		} else if (selected.size() < limit) {
			selected.add(path);
		} else {
			ToastUtils.show(context, "最多只能选择" + limit + "张图片");
			return;
		}
		notifyDataSetChanged();
		if (listener != null) {
			listener.onSelectChange(selected);
		}
	}

	public List<String> getSelected() {
		return selected;
	}

	public void setOnSelectChangeListener(OnSelectChangeListener listener) {
		this.listener = listener;
	}

	public interface OnSelectChangeListener {
		void onSelectChange(List<String> selected);
	}
}
