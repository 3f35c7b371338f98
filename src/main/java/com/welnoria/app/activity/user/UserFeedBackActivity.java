/*
 * Shows the feedback conversation fragment under the 意见反馈 title, passing the activity's extras
 * through.
 */
package com.welnoria.app.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.welnoria.app.activity.base.BaseFragmentActivity;

/**
 * Hosts UserListFeedBackFragment, the feedback conversation opened from the settings screen.
 */
public class UserFeedBackActivity extends BaseFragmentActivity {

	@Override
	public void setTopBanner() {
		super.setTopBanner();
		getTopBanner().getTvCenter().setText("意见反馈");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment gets the intent extras unchanged as its arguments, so it can read whatever
		// the settings screen put there.
		UserListFeedBackFragment fragment = (UserListFeedBackFragment) Fragment.instantiate(this,
				UserListFeedBackFragment.class.getName(), getIntent().getExtras());
		replace(fragment);
	}
}
