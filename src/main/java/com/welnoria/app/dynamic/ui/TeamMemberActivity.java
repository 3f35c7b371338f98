/*
 * Screen that hosts TeamMemberFragment under a top banner with a back button and a title. It
 * passes the intent's "key-id" extra to the fragment as an argument and reports resume and pause
 * to analytics.
 */
package com.welnoria.app.dynamic.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welnoria.app.R;
import com.welnoria.app.base.BaseActivity;
import com.welnoria.app.widget.CstTopBanner;
import com.umeng.analytics.MobclickAgent;

public class TeamMemberActivity extends BaseActivity {

	@Override
	protected void setTopBanner(CstTopBanner v) {
		if (v != null) {
			v.setLeft(R.drawable.btn_back, null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			v.setCentre(null, "球队人员", null);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// savedInstanceState is null on a fresh start
		Bundle args = savedInstanceState != null ? savedInstanceState : new Bundle();
		// When saved state exists, the key is written into the same bundle that super.onCreate
		// receives.
		args.putString("key-id", getIntent().getStringExtra("key-id"));
		Fragment fragment = Fragment.instantiate(getApplicationContext(),
				TeamMemberFragment.class.getName(), args);
		super.onCreate(savedInstanceState);
		replace(fragment);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so analytics counts time on this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
