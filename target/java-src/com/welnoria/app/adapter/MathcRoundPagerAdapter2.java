package com.welnoria.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.welnoria.app.activity.base.BaseFragment;
import com.welnoria.app.model.Round;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.pageindicator.IconPagerAdapter;

import java.util.List;

/**
 * Stand-alone pager adapter that caches one fragment per position in the shared SparseArray and
 * creates it only on first request.
 */
public class MathcRoundPagerAdapter2 extends FragmentPagerAdapter implements
		IconPagerAdapter {
	private String TAG = "MathcRoundPagerAdapter2";
	private int[] icons;
	private Context context;
	private SparseArray<BaseFragment> fragments;
	private String[] titles;
	private String[] clazzs;
	private Bundle bundle;
	private List<Round> rounds;

	public MathcRoundPagerAdapter2(FragmentManager fm, Context context,
			Bundle bundle, SparseArray<BaseFragment> fragments, String[] clazz,
			String[] tabs) {
		super(fm);
		this.bundle = bundle;
		this.clazzs = clazz;
		this.context = context;
		this.fragments = fragments;
		this.titles = tabs;
	}

	public MathcRoundPagerAdapter2(FragmentManager fm, Context context,
			Bundle bundle, SparseArray<BaseFragment> fragments, String[] clazz,
			String[] tabs, List<Round> rounds) {
		super(fm);
		this.rounds = rounds;
		this.bundle = bundle;
		this.clazzs = clazz;
		this.context = context;
		this.fragments = fragments;
		this.titles = tabs;
	}

	@Override
	public Fragment getItem(int position) {
		BaseFragment baseFragment = fragments.get(position);
		Bundle extras = null;
		// Each new fragment gets its own copy of the shared bundle, so the extras below never leak
		// into the caller's Bundle.
		if (baseFragment == null) {
			extras = new Bundle();
			extras.putAll(bundle);
			extras.putInt("transfer_position", 0);
			extras.putBoolean("transfter_first_load", true);
			baseFragment = (BaseFragment) Fragment.instantiate(context, clazzs[position],
					extras);
			// Later calls for this position reuse this instance rather than creating a new one.
			fragments.put(position, baseFragment);
		}
		// extras is non-null only on first creation, so "key_id" is written once per cached
		// fragment.
		if (rounds != null && rounds.size() > position && extras != null) {
			extras.putString("key_id", rounds.get(position).getId() + "");
			LogUtil.i(TAG, rounds.get(position).getId() + "");
		}
		baseFragment.setArguments(extras);
		return baseFragment;
	}

	public List<Round> getRounds() {
		return rounds;
	}

	public void setRounds(List<Round> rounds) {
		this.rounds = rounds;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// titles defines the page count, so clazzs must be at least as long as titles.
		return titles != null ? titles[position] : "";
	}

	@Override
	public int getCount() {
		return titles != null ? titles.length : 0;
	}

	@Override
	public int getItemPosition(Object object) {
		// Every page is reported as changed, so notifyDataSetChanged rebuilds all visible pages.
		return POSITION_NONE; // 返回POSITION_NONE强制刷新
	}

	public SparseArray<BaseFragment> getFragments() {
		return fragments;
	}

	public void setFragments(SparseArray<BaseFragment> fragments) {
		this.fragments = fragments;
	}

	public String[] getTitles() {
		return titles;
	}

	public void setTitles(String[] titles) {
		this.titles = titles;
	}

	public String[] getClazzs() {
		return clazzs;
	}

	public void setClazzs(String[] clazzs) {
		this.clazzs = clazzs;
	}

	public int[] getIcons() {
		return icons;
	}

	public void setIcons(int[] icons) {
		this.icons = icons;
		// Makes the indicator re-read icons; getIconResId returns 0 past the end of the array.
		notifyDataSetChanged();
	}

	@Override
	public int getIconResId(int index) {
		return (icons != null && icons.length > index) ? icons[index] : 0;
	}

}
