package com.welnoria.app.standpoint;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welnoria.app.R;
import com.welnoria.app.base.BaseActivity;
import com.welnoria.app.widget.CstTopBanner;

/**
 * Writing a standpoint: hosts WriteStandpointFragment with the intent's extras (key-string, the
 * category; key-int, where it was opened from). Back leaves through the fragment, which keeps the
 * draft; the right button posts.
 */
public class WriteStandpointActivity extends BaseActivity {

	private WriteStandpointFragment fragment;

	@Override
	protected void setTopBanner(CstTopBanner v) {
		v.setLeft(R.drawable.btn_back, null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		v.setCentre(null, "写态度", null);
		v.setRight(null, "发布", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.post();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = (WriteStandpointFragment) Fragment.instantiate(this, WriteStandpointFragment.class.getName(),
				getIntent().getExtras());
		replace(fragment);
	}

	@Override
	public void onBackPressed() {
		fragment.onBackPressed();
	}
}
