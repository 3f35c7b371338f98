/*
 * Shows one square's posts. The banner title comes from "key_title", and all the intent extras
 * become the fragment's arguments. With no extras, the title is left untouched and the fragment
 * gets an empty bundle instead of null arguments.
 */
package com.welnoria.app.activity.association;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.welnoria.app.activity.base.BaseFragmentActivity;

/**
 * Hosts SquarePostsFragment. SquareViewHolder passes the square id under "key_string", its title
 * under "key_title" and the first-load flags.
 */
public class SquarePostsActivity extends BaseFragmentActivity {

	@Override
	public void setTopBanner() {
		super.setTopBanner();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String title = bundle.getString("key_title");
			// A missing title shows as empty text rather than as the word "null".
			getTopBanner().getTvCenter().setText(title == null ? "" : title);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		}
		SquarePostsFragment fragment = (SquarePostsFragment) Fragment.instantiate(this,
				SquarePostsFragment.class.getName(), bundle);
		replace(fragment);
	}
}
