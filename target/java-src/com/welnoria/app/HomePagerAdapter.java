package com.welnoria.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.widget.pageindicator.IconPagerAdapter;

public class HomePagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
	
	private String TAG = "HomeViewPagerAdapter";
	private String[] titles;
	private String[] clazzs;
	private int[] icons;
	private final Context context;
	private final SparseArray<BaseFragment> fragments = new SparseArray<BaseFragment>();
	
	public HomePagerAdapter(FragmentManager fm, Context context, Bundle bundle,String[] titles,String[] clazzs,int icons[]) {
		super(fm);
		this.icons = icons;
		this.context = context;
		this.titles = titles;
		this.clazzs = clazzs;
	}

	@Override
	public Fragment getItem(int position) {
	    final BaseFragment fragment = fragments.get(position);
	    if (null == fragment) {
	    	BaseFragment temp = (BaseFragment) Fragment.instantiate(context, clazzs[position]);
	    	fragments.put(position, temp);
	        return temp;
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

	@Override
	public int getIconResId(int index) {
		return index < getCount() ? icons[index] : 0;
	}
	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_UNCHANGED;
	}

}
