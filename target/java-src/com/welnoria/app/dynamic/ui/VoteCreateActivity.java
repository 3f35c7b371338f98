package com.welnoria.app.dynamic.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welnoria.app.R;
import com.welnoria.app.base.BaseActivity;
import com.welnoria.app.widget.CstTopBanner;

public class VoteCreateActivity extends BaseActivity {

	private VoteCreateFragment fragment;

	@Override
	protected void setTopBanner(CstTopBanner v) {
		// The banner stays hidden because the fragment's layout has its own back and finish
		// buttons.
		v.setVisibility(View.GONE);
		v.setLeft(R.drawable.btn_back, "", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VoteCreateActivity.this.finish();
			}
		});

		v.setCentre(null, "创建投票", null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No arguments are passed here; each tab builds its own bundle.
		fragment = (VoteCreateFragment) Fragment.instantiate(this,
				VoteCreateFragment.class.getName());
		replace(fragment);
	}

}
