/*
 * Shows the contact information layout under the 联系我们 title, with no fragment, only the layout
 * added through inflateContentLayout.
 */
package com.welnoria.app.activity.user;

import android.os.Bundle;

import com.welnoria.app.R;
import com.welnoria.app.activity.base.BaseFragmentActivity;

/**
 * 联系我们: shows the contact information held by the fragment_contact_us layout.
 */
public class UserContactUsActivity extends BaseFragmentActivity {

	@Override
	public void setTopBanner() {
		super.setTopBanner();
		getTopBanner().getTvCenter().setText("联系我们");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContentLayout(R.layout.fragment_contact_us);
	}
}
