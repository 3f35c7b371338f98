package com.welnoria.app.activity.association.terminal;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.welnoria.app.activity.base.BaseFragmentActivity;
import com.welnoria.app.model.Association;

public class AssociationFansActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		}
		// Every launch marks the fragment as a first load. The empty Bundle made above lets this
		// put work even when the caller passed no extras.
		bundle.putBoolean("transfter_first_load", true);
		AssociationFansExpandableFragment fragment = (AssociationFansExpandableFragment) Fragment.instantiate(
				this, AssociationFansExpandableFragment.class.getName(), bundle);
		replace(fragment);
	}

	@Override
	public void setTopBanner() {
		super.setTopBanner();
		// The title comes from the same "key_bean" Association the fragment reads. With no extras
		// the title is left as set, and a missing bean gives an empty title.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			Association association = (Association) bundle.getSerializable("key_bean");
			getTopBanner().getTvCenter().setText(association == null ? "" : association.getName());
		}
	}
}
