package com.welnoria.app.personal.comment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.welnoria.app.base.BaseActivity;
import com.welnoria.app.widget.CstTopBanner;

/** My messages (comments and system messages): hosts MessageFragment, which hides the banner for its own bar. */
public class MyCommentsActivity extends BaseActivity {

	@Override
	protected void setTopBanner(CstTopBanner v) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		replace(Fragment.instantiate(this, MessageFragment.class.getName(), getIntent().getExtras()));
	}
}
