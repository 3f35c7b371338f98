/*
 * Hosts the profile editor under the 编辑资料 title. The top-right 保存 text calls the fragment's
 * postUserInfo, and activity results are passed to the fragment so that it receives the avatar
 * picked from the album.
 */
package com.welnoria.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welnoria.app.activity.base.BaseFragmentActivity;

/**
 * Hosts UserInfoUpdateFragment. The top-right text button saves the edits.
 */
public class UserInfoUpdateActivity extends BaseFragmentActivity {
	/**
	 * Assigned in onCreate. The save listener and onActivityResult both call through it.
	 */
	private UserInfoUpdateFragment fragment;

	@Override
	public void setTopBanner() {
		super.setTopBanner();
		getTopBanner().getTvCenter().setText("编辑资料");
		getTopBanner().getTvRightFirst().setText("保存");
		getTopBanner().getTvRightFirst().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The field is read when the button is tapped, not when the listener is
						// built, so the tap reaches the fragment that onCreate assigned.
						fragment.postUserInfo();
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = (UserInfoUpdateFragment) Fragment.instantiate(this,
				UserInfoUpdateFragment.class.getName(), getIntent().getExtras());
		replace(fragment);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The avatar is picked by an album started from this activity; the fragment handles it.
		fragment.onActivityResult(requestCode, resultCode, data);
	}
}
