package com.welnoria.app.activity.information;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welnoria.app.activity.base.BaseFragmentActivity;

public class InformationActivity extends BaseFragmentActivity {
	private InformationFragment fragment;

	@Override
	public void setTopBanner() {
		getTopBanner().getTvCenter().setText("信息补充");
		getTopBanner().getTvRightFirst().setText("兑换");
		getTopBanner().getTvRightFirst().setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						fragment.commitInformation();
					}
				});
		getTopBanner().getIvLeftFirst().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = (InformationFragment) Fragment.instantiate(this,
				InformationFragment.class.getName(), getIntent().getExtras());
		replace(fragment);
	}
}
