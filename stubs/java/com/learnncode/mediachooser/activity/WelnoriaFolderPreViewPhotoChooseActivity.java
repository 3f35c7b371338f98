/*
 * Stand-in for the app's MediaChooser photo picker screen: the picker is not rebuilt here, so this
 * activity closes at once with RESULT_CANCELED and chooses nothing.
 */
package com.learnncode.mediachooser.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.learnncode.mediachooser.MediaChooser;

public class WelnoriaFolderPreViewPhotoChooseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("MediaChooser", "photo picker is not available here (limit " + MediaChooser.getSelectionLimit()
				+ ", already chosen " + MediaChooser.getSelectedMediaCount() + "); nothing chosen");
		setResult(RESULT_CANCELED);
		finish();
	}
}
