package com.welnoria.app.activity.association.terminal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welnoria.app.activity.base.BaseFragmentActivity;

/**
 * Hosts AssociationTerminalFragment. The extras carry the club as a "key_bean" Association or
 * its id under "key_id"; the fragment brings its own top bar, so the shared banner is hidden.
 */
public class AssociationTerminalActivity extends BaseFragmentActivity {

	@Override
	public void setTopBanner() {
		super.setTopBanner();
		getTopBanner().setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		}
		AssociationTerminalFragment fragment = (AssociationTerminalFragment) Fragment.instantiate(
				this, AssociationTerminalFragment.class.getName(), bundle);
		replace(fragment);
	}
}
