/*
 * Shows RegisterFragment under a title picked from the "key_int" extra, and hands the activity's
 * own extras to the fragment as its arguments.
 */
package com.welnoria.app.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.welnoria.app.activity.base.BaseFragmentActivity;

/**
 * Hosts RegisterFragment, opened from the login screen.
 */
public class RegisterActivity extends BaseFragmentActivity {

	@Override
	public void setTopBanner() {
		super.setTopBanner();
		// A missing "key_int" falls back to TYPE_REGISTER, so the title is 注册; only
		// TYPE_FORGET_PWD gives 找回密码.
		getTopBanner().getTvCenter().setText(getIntent().getIntExtra("key_int",
				RegisterFragment.TYPE_REGISTER) == RegisterFragment.TYPE_FORGET_PWD ? "找回密码" : "注册");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RegisterFragment fragment = (RegisterFragment) Fragment.instantiate(this,
				RegisterFragment.class.getName(), getIntent().getExtras());
		replace(fragment);
	}
}
