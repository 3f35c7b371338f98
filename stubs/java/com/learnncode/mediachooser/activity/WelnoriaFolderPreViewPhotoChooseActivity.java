/*
 * Small replacement for the app's MediaChooser photo picker screen (no registry serves it), written
 * from its callers: it lists the pictures in the device's media store (as AlbumActivity does),
 * newest first, lets the user tick as many as MediaChooser's limit leaves (the limit less those
 * already chosen, a count it keeps: the callers reset it when they drop photos) and, on 完成,
 * hands the ticked paths on as its callers read them: the "list"
 * string list of the chooser's broadcasts (welnoria_chooser_action, and the library's
 * lNc_imageSelectedAction) and of its result. Back chooses nothing.
 */
package com.learnncode.mediachooser.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.learnncode.mediachooser.MediaChooser;

import java.io.File;
import java.util.ArrayList;

public class WelnoriaFolderPreViewPhotoChooseActivity extends Activity {

	/** The broadcasts the app's write screens and match comments register for. */
	static final String[] ACTIONS = { "welnoria_chooser_action", "lNc_imageSelectedAction" };

	private final ArrayList<String> images = new ArrayList<String>();
	private ListView list;
	private Button done;
	private int room;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		room = Math.max(0, MediaChooser.getSelectionLimit() - MediaChooser.getSelectedMediaCount());
		queryImages();
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		done = new Button(this);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDone();
			}
		});
		root.addView(done);
		list = new ListView(this);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, images));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (list.isItemChecked(position) && list.getCheckedItemCount() > room) {
					list.setItemChecked(position, false);
					Toast.makeText(WelnoriaFolderPreViewPhotoChooseActivity.this, "最多只能选择" + room + "张图片",
							Toast.LENGTH_SHORT).show();
				}
				showCount();
			}
		});
		root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		showCount();
	}

	/** The paths of the media store's pictures that still exist, newest first. */
	private void queryImages() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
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

	private void showCount() {
		done.setText("完成(" + list.getCheckedItemCount() + "/" + room + ")");
	}

	private void onDone() {
		ArrayList<String> chosen = new ArrayList<String>();
		for (int i = 0; i < images.size(); i++) {
			if (list.isItemChecked(i)) {
				chosen.add(images.get(i));
			}
		}
		MediaChooser.setSelectedMediaCount(MediaChooser.getSelectedMediaCount() + chosen.size());
		Intent data = new Intent();
		data.putStringArrayListExtra("list", chosen);
		if (!chosen.isEmpty()) {
			for (String action : ACTIONS) {
				sendBroadcast(new Intent(action).putStringArrayListExtra("list", chosen));
			}
		}
		setResult(chosen.isEmpty() ? RESULT_CANCELED : RESULT_OK, data);
		finish();
	}
}
