package com.welnoria.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.welnoria.app.activity.base.BaseFragment;

/**
 * Pager that builds each page from a fragment class name in clazzs.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
	private String TAG = "HomeViewPagerAdapter";
	/**
	 * Fragments are cached by position, so getItem returns the same instance for a position.
	 */
	private final SparseArray<BaseFragment> fragments = new SparseArray<BaseFragment>();
	private final Context context;
	private String[] titles;
	private String[] clazzs;

	public MainPagerAdapter(FragmentManager fm, Context context, Bundle arg,
			String[] clazzs, String[] titles) {
		super(fm);
		this.context = context;
		this.titles = titles;
		this.clazzs = clazzs;

	}

	@Override
	public Fragment getItem(int position) {
		BaseFragment fragment = fragments.get(position);
		if (fragment == null) {
			Bundle bundle = new Bundle();
			// Every page gets transfer_position 1, whatever its position.
			bundle.putInt("transfer_position", 1);
			bundle.putBoolean("transfter_first_load", true);
			// clazzs[position] must name a BaseFragment subclass.
			fragment = (BaseFragment) Fragment.instantiate(context,
					clazzs[position], bundle);
			fragments.put(position, fragment);
		}
		return fragment;

	}

	@Override
	public CharSequence getPageTitle(int position) {
		// titles must be at least as long as clazzs.
		return titles != null ? titles[position] : "";
	}

	@Override
	public int getCount() {
		return clazzs != null ? clazzs.length : 0;
	}

	@Override
	public int getItemPosition(Object object) {
		// After notifyDataSetChanged, existing pages are kept, not recreated.
		return POSITION_UNCHANGED;
	}
}
