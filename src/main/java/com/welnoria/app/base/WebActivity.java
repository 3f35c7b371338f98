package com.welnoria.app.base;

import android.os.Bundle;

/**
 * Version B's web page: the app's web page (activity.base.WebActivity), handed the address and
 * title under the extras B's callers use, "key-url" and "key-title".
 */
public class WebActivity extends com.welnoria.app.activity.base.WebActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("key_string", getIntent().getStringExtra("key-url"));
		getIntent().putExtra("key_title", getIntent().getStringExtra("key-title"));
		super.onCreate(savedInstanceState);
	}
}
