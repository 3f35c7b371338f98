package com.welnoria.app.dynamic.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.model.update.Team;

/**
 * Pager whose pages are built by class name from clazzs and titled from titles. getCount follows
 * titles, so clazzs needs at least as many entries.
 */
public class TeamTerminalPagerAdapter extends FragmentPagerAdapter {
	private Bundle bundle;
	private String[] titles = null;
	private String[] clazzs = null;
	/**
	 * Caches fragments by position, so each page is instantiated at most once per adapter.
	 */
	private final SparseArray<BaseFragment> fragments = new SparseArray<BaseFragment>();
	private final Context context;

	public TeamTerminalPagerAdapter(FragmentManager fm, Context context,
			Bundle bundle, String[] titles, String[] clazzs) {
		super(fm);
		this.bundle = bundle;
		this.context = context;
		this.titles = titles;
		this.clazzs = clazzs;
	}

	@Override
	public Fragment getItem(int position) {
		BaseFragment fragment = fragments.get(position);

		if (fragment == null) {
			fragment = (BaseFragment) BaseFragment.instantiate(context,
					clazzs[position], bundle);

			// Every page shares this one bundle. A Team under key-bean overrides any key-id
			// already present. With neither, key-id is left as it is.
			Team hotTeam = (Team) bundle
					.getSerializable("key-bean");
			String teamId = bundle.getString("key-id");
			if (hotTeam != null) {
				bundle.putString("key-id", hotTeam.getId());
			} else if (teamId != null) {
				bundle.putString("key-id", teamId);
			}

			bundle.putString("key-string",
					"team");
			fragments.put(position, fragment);

		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles != null ? titles[position] : "";
	}

	@Override
	public int getCount() {
		return titles != null ? titles.length : 0;
	}

	/**
	 * Reports every item as changed, so the pager discards and re-requests pages on
	 * notifyDataSetChanged.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
