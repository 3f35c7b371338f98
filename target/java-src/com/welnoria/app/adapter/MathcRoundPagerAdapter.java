package com.welnoria.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

import com.welnoria.app.activity.base.BaseFragment;
import com.welnoria.app.model.Round;

import java.util.List;

/**
 * Pager adapter that adds the id of the matching Round to each tab fragment's arguments under
 * "key_id".
 */
public class MathcRoundPagerAdapter extends BaseFragmentPagerAdapter {
	private List<Round> rounds;

	public MathcRoundPagerAdapter(FragmentManager fm, Context context,
			Bundle bundle, SparseArray<BaseFragment> fragments, String[] clazz,
			String[] tabs) {
		super(fm, context, bundle, fragments, clazz, tabs);
	}

	public MathcRoundPagerAdapter(FragmentManager fm, Context context,
			Bundle bundle, SparseArray<BaseFragment> fragments, String[] clazz,
			String[] tabs, List<Round> rounds) {
		super(fm, context, bundle, fragments, clazz, tabs);
		this.rounds = rounds;
	}

	@Override
	public Fragment getItem(int position) {
		// The Bundle from super is modified in place, so the fragment from super must already
		// carry arguments.
		Fragment fragment = super.getItem(position);
		Bundle bundle = fragment.getArguments();
		// Positions past the end of rounds, or a null rounds, keep only the base arguments.
		if (rounds != null && rounds.size() > position)
			bundle.putString("key_id", rounds.get(position).getId() + "");
		fragment.setArguments(bundle);
		return fragment;
	}

	public List<Round> getRounds() {
		return rounds;
	}

	public void setRounds(List<Round> rounds) {
		this.rounds = rounds;
	}

}
