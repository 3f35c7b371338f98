/*
 * Shows the settings fragment under the 设置 title and passes the activity's extras to it as its
 * arguments.
 */
package com.welnoria.app.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.welnoria.app.activity.base.BaseFragmentActivity;

/**
 * Hosts UserSettingFragment, opened from the user centre. A confirmed logout finishes it.
 */
public class UserSettingActivity extends BaseFragmentActivity {

	@Override
	public void setTopBanner() {
		super.setTopBanner();
		getTopBanner().getTvCenter().setText("设置");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fragment.instantiate gives the fragment the intent extras as its arguments.
		UserSettingFragment fragment = (UserSettingFragment) Fragment.instantiate(this,
				UserSettingFragment.class.getName(), getIntent().getExtras());
		replace(fragment);
	}
}
