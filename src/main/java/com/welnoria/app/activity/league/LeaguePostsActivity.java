/*
 * Hosts a LeaguePostFragment built from the intent extras and sets the top banner title to the
 * league name.
 */
package com.welnoria.app.activity.league;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.welnoria.app.activity.base.BaseFragmentActivity;
import com.welnoria.app.model.League;

public class LeaguePostsActivity extends BaseFragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if(bundle==null){
			bundle = new Bundle();
		}
		// Hands the fragment position 1 and the first-load flag along with the league extras it
		// reads.
		bundle.putInt("transfer_position", 1);
		bundle.putBoolean("transfter_first_load", true);
		LeaguePostFragment post = (LeaguePostFragment)Fragment.instantiate(this, LeaguePostFragment.class.getName(), bundle);
		replace(post);

	}

	@Override
	public void setTopBanner() {
		super.setTopBanner();
		Bundle bundle = getIntent().getExtras();
		// With no extras or no League bean, the title stays as super.setTopBanner left it.
		League league = bundle == null ? null : (League) bundle.getSerializable("key_bean");
		if(league!=null){
			getTopBanner().getTvCenter().setText(league.getName());
		}
	}

}
