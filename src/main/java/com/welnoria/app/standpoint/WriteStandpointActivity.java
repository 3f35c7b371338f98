package com.welnoria.app.standpoint;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welnoria.app.R;
import com.welnoria.app.base.BaseActivity;
import com.welnoria.app.widget.CstTopBanner;

/**
 * Writing a standpoint: hosts WritePostFragment, the writing page of version B's lists (they
 * reload after a post through WritePostFragment.isStandpointRelease; its club, topic and vote
 * buttons open AssociationSelectActivity, TopicSearchActivity and VoteCreateActivity), with the
 * intent's extras (key-string, the club; key-int, where it was opened from). Back leaves through
 * the fragment, which keeps the draft; the right button posts.
 */
public class WriteStandpointActivity extends BaseActivity {

	private WritePostFragment fragment;

	@Override
	protected void setTopBanner(CstTopBanner v) {
		v.setLeft(R.drawable.btn_back, null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		v.setCentre(null, "写态度", null);
		v.setRight(null, "发布", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.post();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = (WritePostFragment) Fragment.instantiate(this, WritePostFragment.class.getName(),
				getIntent().getExtras());
		replace(fragment);
	}

	/** The club, topic, vote and photo choices the fragment starts from this activity come back to it. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		fragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		fragment.onBackPressed();
	}
}
