package com.welnoria.app.activity.apply;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welnoria.app.activity.base.BaseFragmentActivity;

public class ApplyActivity extends BaseFragmentActivity{

	private ApplyFragment fragment;

	@Override
	public void setTopBanner() {
		getTopBanner().getTvCenter().setText("申请球迷会");
		getTopBanner().getIvLeftFirst().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = (ApplyFragment) Fragment.instantiate(this, ApplyFragment.class.getName(), getIntent().getExtras());
		replace(fragment);
	}

}
