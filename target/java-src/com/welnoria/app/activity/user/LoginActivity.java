package com.welnoria.app.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welnoria.app.activity.base.BaseFragmentActivity;
import com.welnoria.app.util.JumpUtil;

public class LoginActivity extends BaseFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		}
		bundle.putBoolean("transfter_first_load", true);
		LoginFragment gameKindFragment = (LoginFragment) Fragment.instantiate(
				this, LoginFragment.class.getName(), bundle);
		replace(gameKindFragment);
	}

	@Override
	public void setTopBanner() {
		super.setTopBanner();
		getTopBanner().setVisibility(View.VISIBLE);
		getTopBanner().getTvCenter().setText("登录");
		getTopBanner().getTvRightFirst().setText("注册");
		getTopBanner().getTvRightFirst().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						JumpUtil.toActivity(LoginActivity.this,
								RegisterActivity.class, null, true, false);
					}
				});
	}
}
