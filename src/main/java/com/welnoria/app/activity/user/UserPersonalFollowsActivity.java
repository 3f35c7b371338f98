package com.welnoria.app.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.welnoria.app.activity.base.BaseFragmentActivity;

/**
 * Hosts UserPersonalFollowsFragment, the logged-in user's follows, opened from the user centre.
 */
public class UserPersonalFollowsActivity extends BaseFragmentActivity {

	@Override
	public void setTopBanner() {
		super.setTopBanner();
		getTopBanner().getTvCenter().setText("我的关注");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		}
		// The list is requested as soon as it is built.
		bundle.putBoolean("transfter_first_load", true);
		UserPersonalFollowsFragment fragment = (UserPersonalFollowsFragment) Fragment.instantiate(
				this, UserPersonalFollowsFragment.class.getName(), bundle);
		replace(fragment);
	}
}
