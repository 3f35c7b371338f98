package com.welnoria.app.dynamic.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welnoria.app.R;
import com.welnoria.app.base.BaseActivity;
import com.welnoria.app.standpoint.focus.FocusMenuFragment;
import com.welnoria.app.widget.CstTopBanner;

/**
 * Choosing a club while writing: hosts FocusMenuFragment in its club choice (SELECT_ASSOCIATION):
 * the followed tags (AssociationSelectFragment) or a league's teams, whose pages return the
 * chosen name as this activity's result.
 */
public class AssociationSelectActivity extends BaseActivity {

	@Override
	protected void setTopBanner(CstTopBanner v) {
		v.setLeft(R.drawable.btn_back, null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		v.setCentre(null, "选择圈子", null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = new Bundle();
		bundle.putInt("key-int", FocusMenuFragment.SELECT_ASSOCIATION);
		replace(Fragment.instantiate(this, FocusMenuFragment.class.getName(), bundle));
	}
}
