/*
 * Supplies the three tabs of a user's personal page, with titles and fragment class names held in
 * parallel arrays indexed by tab position. getItem builds each tab's fragment on first request,
 * gives it fresh arguments and caches it in a SparseArray, so later requests for that position
 * return the same instance. getItemPosition answers POSITION_NONE, so the pager drops and re-adds
 * its pages whenever the adapter is notified of a change.
 */
package com.welnoria.app.personal;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.standpoint.StandpointListUpgradeFragment;

public class PersonalPagerAdapter extends FragmentPagerAdapter {
	
	private final String[] titles = {"TA的态度", "TA的评论", "关注球队"};
	private final String[] clazzs = {StandpointListUpgradeFragment.class.getName(), PersonalCommentFragment.class.getName(), PersonalTeamFocusGridFragment.class.getName()};
	private final SparseArray<Fragment> fragments;
	private final Context context;
	private Bundle bundle;
	private String id;

	public PersonalPagerAdapter(FragmentManager fm, Context context, Bundle bundle, String id) {
		super(fm);
		this.id = id;
		this.context = context;
		this.bundle = bundle;
		fragments = new SparseArray<Fragment>(3);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = fragments.get(position);
		if (fragment == null) {
			// Each listed class must be a BaseFragment or this cast throws. The setArguments call
			// below replaces the bundle passed here.
			fragment = (BaseFragment) Fragment.instantiate(context, clazzs[position], bundle);
			
			Bundle bundle = new Bundle();
			// Only the first tab receives a URL and a list type.
			if(position == 0) {
				String url = "http://api.fanclub.example/bbs/api/topic/my";
				bundle.putString("key-url", url);
				bundle.putInt("key-int", StandpointListUpgradeFragment.FROM_PERSONAL_TERMINAL_LIST);
			}
			// Every tab gets the user id, and a non-numeric id makes parseInt throw.
			bundle.putInt("key-id", Integer.parseInt(id));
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
		return titles != null ? titles.length : 0;
	}
	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
