package com.welnoria.app.activity.association.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welnoria.app.activity.base.BaseFragmentActivity;

/**
 * Hosts SearchAssociationtFragment. "key_int" 2 (from ChooseFansClubDialog) makes the fragment
 * return the chosen club as a result; without extras it opens the club page. The fragment has its
 * own search bar, so the shared banner is hidden.
 */
public class AssociationSearchActivity extends BaseFragmentActivity {

	@Override
	public void setTopBanner() {
		super.setTopBanner();
		getTopBanner().setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment reads getArguments() without a null check, so callers passing no extras
		// still get a bundle.
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		}
		SearchAssociationtFragment fragment = (SearchAssociationtFragment) Fragment.instantiate(
				this, SearchAssociationtFragment.class.getName(), bundle);
		replace(fragment);
	}
}
