/*
 * Serves the pages of a tabbed pager, creating each fragment on first request from its class name
 * and caching it by position in the SparseArray the caller passes in. Each new page gets a copy of
 * the shared bundle plus a first-load flag. A page of class StandpointListUpgradeFragment also
 * gets a list URL and the newest-list mode. The titles array sets the page count, so clazzs needs
 * at least as many entries as titles.
 */
package com.welnoria.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.standpoint.StandpointListUpgradeFragment;

/**
 * The pages of StandPointFragment (recommended, newest, squares, group games), one fragment per
 * class name, made on first use and kept in fragments. The newest page is a standpoint list of
 * the newest posts.
 */
public class StandpointFragmentPagerAdapter extends FragmentPagerAdapter {

	private final Context context;
	private final Bundle bundle;
	private final SparseArray<BaseFragment> fragments;
	private final String[] clazzs;
	private final String[] titles;

	public StandpointFragmentPagerAdapter(FragmentManager fm, Context context, Bundle bundle,
			SparseArray<BaseFragment> fragments, String[] clazzs, String[] titles) {
		super(fm);
		this.context = context;
		this.bundle = bundle;
		this.fragments = fragments;
		this.clazzs = clazzs;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		BaseFragment fragment = fragments.get(position);
		if (fragment == null) {
			// Copying keeps the per-page extras out of the shared bundle, so one page's URL and
			// mode never reach the other pages.
			Bundle args = bundle != null ? new Bundle(bundle) : new Bundle();
			args.putBoolean("transfter_first_load", true);
			if (StandpointListUpgradeFragment.class.getName().equals(clazzs[position])) {
				args.putString("key-url", "http://api.sports-forum.example/bbs/api/topic/list");
				args.putInt("key-int", StandpointListUpgradeFragment.FROM_NEWEST_LIST);
			}
			fragment = (BaseFragment) Fragment.instantiate(context, clazzs[position], args);
			// Caching means a later call for the same position returns the same instance rather
			// than a second fragment.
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
		// A null titles array gives zero pages.
		return titles != null ? titles.length : 0;
	}
}
