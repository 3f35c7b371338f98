package com.welnoria.app.activity.league;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.welnoria.app.activity.base.BaseFragmentActivity;

/**
 * Hosts LeagueTeamFragment. LeagueFragment passes its own arguments: the League under "key_bean" (or
 * its id under "key_string") and the first-load flag.
 */
public class LeagueTeamActivity extends BaseFragmentActivity {

	@Override
	public void setTopBanner() {
		super.setTopBanner();
		getTopBanner().getTvCenter().setText("球队");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		}
		LeagueTeamFragment fragment = (LeagueTeamFragment) Fragment.instantiate(this,
				LeagueTeamFragment.class.getName(), bundle);
		replace(fragment);
	}
}
