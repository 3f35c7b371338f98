/*
 * Pager adapter that builds each tab's fragment from a class name, with per-position arguments,
 * and keeps the instances in a sparse array so a position is created at most once per adapter.
 * Titles, class names and background images are parallel arrays indexed by page; the page count
 * comes from the titles. The indicator reads each tab's background through getBackgoundRcsId.
 */
package com.welnoria.app.personal.comment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.standpoint.StandpointListUpgradeFragment;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.widget.pageindicator.BackgroundPagerAdapter;

public class ImageTabPagerAdapter extends FragmentPagerAdapter implements BackgroundPagerAdapter {

	private Context context;
	private String[] titles;
	private String[] clazzs;
	private int[] images = null;
	private Bundle bundle;
	/**
	 * Cache keyed by page index; getItem fills it lazily, so outside callers such as
	 * MessageFragment.onActivityResult get the same instance the pager shows.
	 */
	SparseArray<BaseFragment> fragments = new SparseArray<BaseFragment>();

	public ImageTabPagerAdapter(FragmentManager fm, Context context,
			Bundle bundle, String[] titles, String[] clazzs, int[] images) {
		super(fm);
		this.images = images;
		this.bundle = bundle;
		this.context = context;
		this.titles = titles;
		this.clazzs = clazzs;
	}

	@Override
	public Fragment getItem(int position) {
		BaseFragment fragment = fragments.get(position);
		if (fragment == null) {
			// A new local Bundle is built here, so the bundle field set in the constructor is not
			// what the fragments receive.
			Bundle bundle = new Bundle();
			// Page 0 lists the signed-in account's topics (uid from AccountHelper); page 1 lists
			// collected ones with no id. Other positions get only the first-load flag.
			if(position == 0){
				bundle.putString("key-url", "http://api.sports-app.example/bbs/api/topic/list");
				bundle.putInt("key-int", StandpointListUpgradeFragment.FROM_PERSONAL_LIST);
				bundle.putString("key-id", AccountHelper.uid);
			}
			
			if(position == 1){
				bundle.putString("key-url", "http://api.sports-app.example/bbs/api/topic/list");
				bundle.putInt("key-int", StandpointListUpgradeFragment.FROM_COLLECT_LIST);
			}
			
			bundle.putBoolean("transfter_first_load", true);
			// Fragment.instantiate creates the class named at clazzs[position]; it must extend
			// BaseFragment or the cast fails.
			fragment = (BaseFragment) Fragment.instantiate(context, clazzs[position], bundle);
			fragments.put(position, fragment);
		}
		return fragment;
	}

	@Override
	public int getCount() {
		// With null titles the pager shows no pages, and getBackgoundRcsId then returns 0 for
		// every position.
		return titles != null ? titles.length : 0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles != null ? titles[position] : "";
	}

	@Override
	public int getItemPosition(Object object) {
		// Every page counts as changed on notifyDataSetChanged, so ViewPager drops and re-adds
		// each one instead of keeping it.
		return POSITION_NONE;
	}

	@Override
	public int getBackgoundRcsId(int position) {
		// With two titles, position 1 returns images[1] and position 2 returns 0; images must have
		// at least as many entries as titles.
		return position < getCount() ? images[position] : 0;
	}

}
