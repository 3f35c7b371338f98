package com.welnoria.app.personal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welnoria.app.base.BaseActivity;
import com.welnoria.app.widget.CstTopBanner;

/** A user's page (the user's id in "key-id"): hosts PersonalTerminalFragment, which has its own top bar. */
public class PersonalTerminalActivity extends BaseActivity {

	@Override
	protected void setTopBanner(CstTopBanner v) {
		v.setVisibility(View.GONE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		replace(Fragment.instantiate(this, PersonalTerminalFragment.class.getName(), getIntent().getExtras()));
	}
}
