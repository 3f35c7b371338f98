package com.welnoria.app.personal;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.welnoria.app.base.BaseFragment;

public class PersonalCenterFragmentPagerAdapter extends FragmentPagerAdapter {
	private String TAG = "PersonalCenterFragmentPagerAdapter";
	// 关联的fragment
	private final SparseArray<BaseFragment> fragments = new SparseArray<BaseFragment>();
	private final Context context;
	private String[] titles;
	private String[] clazzs;

	public PersonalCenterFragmentPagerAdapter(FragmentManager fm, Context context, Bundle bundle, String[] titles,
                                              String[] clazzs, int[] icons) {
		super(fm);
		this.context = context;
		this.titles = titles;
		this.clazzs = clazzs;
	}

	@Override
	public Fragment getItem(int position) {
		// One instance is cached per position, so repeated calls return the same fragment. clazzs
		// must have an entry for every title.
		BaseFragment fragment = fragments.get(position);
		if (fragment == null) {
			fragment = (BaseFragment) Fragment.instantiate(context, clazzs[position]);
			// 传递参数给各个fragment
			Bundle bundle = new Bundle();
			// 判断加载方式
			bundle.putBoolean("transfter_first_load", true);
			fragment.setArguments(bundle);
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
		// The page count comes from titles alone, so clazzs must be at least as long.
		return titles != null ? titles.length : 0;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the ViewPager treat every page as changed on notifyDataSetChanged
		// and add it again.
		return POSITION_NONE;
	}
}
