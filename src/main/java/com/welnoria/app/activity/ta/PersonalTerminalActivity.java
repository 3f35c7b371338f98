package com.welnoria.app.activity.ta;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welnoria.app.activity.base.BaseFragmentActivity;

/**
 * Hosts PersonalTerminalFragment (a user's home page). The extras carry the uid under
 * "key_string" and the nickname under "key_id"; the fragment has its own back button, so the
 * shared banner is hidden.
 */
public class PersonalTerminalActivity extends BaseFragmentActivity {

	@Override
	public void setTopBanner() {
		super.setTopBanner();
		getTopBanner().setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		}
		PersonalTerminalFragment fragment = (PersonalTerminalFragment) Fragment.instantiate(
				this, PersonalTerminalFragment.class.getName(), bundle);
		replace(fragment);
	}
}
