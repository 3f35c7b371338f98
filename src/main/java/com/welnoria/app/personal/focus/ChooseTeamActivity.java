/*
 * Screen titled 选择球队 with a back button; it shows ChooseTeamFragment and passes the launching
 * intent's extras on as the fragment's arguments.
 */
package com.welnoria.app.personal.focus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welnoria.app.R;
import com.welnoria.app.base.BaseActivity;
import com.welnoria.app.widget.CstTopBanner;

/** 选择球队: hosts ChooseTeamFragment for the league whose id comes in "key-id". */
public class ChooseTeamActivity extends BaseActivity {

	@Override
	protected void setTopBanner(CstTopBanner v) {
		v.setLeft(R.drawable.app_left, null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through onBackPressed so the banner button acts like the system back key.
				onBackPressed();
			}
		});
		v.setCentre(null, "选择球队", null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		replace(Fragment.instantiate(this, ChooseTeamFragment.class.getName(), getIntent().getExtras()));
	}
}
