package com.welnoria.app.activity.album;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.activity.base.BaseFragmentActivity;
import com.welnoria.app.main.Constant;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.util.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Photo album picker: lists the device's images in a grid and lets the user tick them.
 * <p>
 * Extras: "key_int" is what the pictures are for (1 a post or comment, 2 a poster, 3 an avatar)
 * and "key_boolean" true means one picture only.
 * <ul>
 * <li>One picture, started for a result (comments, avatar): the result carries the chosen path
 * in a one-element list under "key_array" and its file Uri under "uri".</li>
 * <li>One picture for a poster: the picture goes on to the frame cutting screen.</li>
 * <li>Several pictures (the publish screen): up to Constant.CHOOSE_PHOTO_LIMIT, including the
 * ones already chosen; completing replaces AlbumAdapter.mSelectedImage.</li>
 * </ul>
 */
public class AlbumActivity extends BaseFragmentActivity implements View.OnClickListener {
	private static final int TYPE_POSTER = 2;

	private int type;
	private boolean isSingle;
	private List<String> images = new ArrayList<String>();
	private List<String> selected = new ArrayList<String>();
	private AlbumAdapter adapter;
	private TextView tvCompleted;

	@Override
	public void setTopBanner() {
		super.setTopBanner();
		// fragment_album has its own top banner.
		getTopBanner().setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			type = extras.getInt("key_int");
			isSingle = extras.getBoolean("key_boolean");
		}
		if (!isSingle && AlbumAdapter.mSelectedImage != null) {
			selected.addAll(AlbumAdapter.mSelectedImage);
		}
		inflateContentLayout(R.layout.fragment_album);
		findViewById(R.id.back).setOnClickListener(this);
		tvCompleted = (TextView) findViewById(R.id.completed);
		tvCompleted.setOnClickListener(this);
		GridView gridView = (GridView) findViewById(R.id.fragment_album_gridView);

		queryImages();
		((TextView) findViewById(R.id.fragment_album_total_count)).setText("共" + images.size() + "张");

		adapter = new AlbumAdapter(this, images, selected, isSingle ? 1 : Constant.CHOOSE_PHOTO_LIMIT);
		adapter.setOnSelectChangeListener(new AlbumAdapter.OnSelectChangeListener() {
			@Override
			public void onSelectChange(List<String> selected) {
				updateCompleted();
			}
		});
		gridView.setAdapter(adapter);
		updateCompleted();
	}

	/**
	 * Reads the paths of all images in the device's media store, newest first.
	 */
	private void queryImages() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor == null) {
			return;
		}
		try {
			int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			while (cursor.moveToNext()) {
				String path = cursor.getString(column);
				if (path != null && new File(path).exists()) {
					images.add(path);
				}
			}
		} finally {
			cursor.close();
		}
	}

	private void updateCompleted() {
		if (isSingle) {
			tvCompleted.setText("完成");
		} else {
			tvCompleted.setText("完成(" + selected.size() + "/" + Constant.CHOOSE_PHOTO_LIMIT + ")");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.completed:
			onCompleted();
			break;
		default:
			break;
		}
	}

	private void onCompleted() {
		if (!isSingle) {
			AlbumAdapter.mSelectedImage = new LinkedList<String>(selected);
			finish();
		} else if (selected.isEmpty()) {
			ToastUtils.show(this, "请选择一张图片");
		} else if (type == TYPE_POSTER) {
			Bitmap bitmap = decodeForScreen(selected.get(0));
			if (bitmap == null) {
				ToastUtils.show(this, "图片读取失败");
				return;
			}
			// The cutting screen clears and refills this list with the finished poster.
			if (AlbumAdapter.mSelectedImage == null) {
				AlbumAdapter.mSelectedImage = new LinkedList<String>();
			}
			JumpUtil.toImageCutFragment(this, 0, bitmap);
			finish();
		} else {
			Intent data = new Intent();
			data.putExtra("key_array", (Serializable) new ArrayList<String>(selected));
			data.putExtra("uri", Uri.fromFile(new File(selected.get(0))));
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}

	/**
	 * Decodes the file scaled down to about the screen width.
	 */
	private Bitmap decodeForScreen(String path) {
		int width = Constant.SCREEN_WIDTH > 0 ? Constant.SCREEN_WIDTH : 720;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
