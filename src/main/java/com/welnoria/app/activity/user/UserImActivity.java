package com.welnoria.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.welnoria.app.activity.base.BaseFragmentActivity;

/**
 * Hosts UserImMesssageFragment, the private chat with one user. The extras carry the other
 * user's uid under "key_id" and the nickname shown as title under "key_string".
 */
public class UserImActivity extends BaseFragmentActivity {
	private UserImMesssageFragment fragment;

	@Override
	public void setTopBanner() {
		super.setTopBanner();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String name = bundle.getString("key_string");
			getTopBanner().getTvCenter().setText(name == null ? "" : name);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		}
		// The messages load as soon as the list is built, whichever caller opened the chat.
		bundle.putBoolean("transfter_first_load", true);
		fragment = (UserImMesssageFragment) Fragment.instantiate(this,
				UserImMesssageFragment.class.getName(), bundle);
		replace(fragment);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The edit layout starts the album from this activity, so its result is passed on.
		fragment.onActivityResult(requestCode, resultCode, data);
	}
}
