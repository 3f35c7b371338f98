package com.welnoria.app.activity.integral.rule;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welnoria.app.activity.base.BaseFragmentActivity;

public class IntegralRuleActivity extends BaseFragmentActivity {

	@Override
	public void setTopBanner() {
		getTopBanner().getIvLeftFirst().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		getTopBanner().getTvCenter().setText("积分规则");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Fragment rule = Fragment.instantiate(this, IntergralRuleFragment.class.getName(), getIntent().getExtras());
		replace(rule);
	}

}
