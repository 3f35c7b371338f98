/*
 * Pager adapter that makes one fragment page per League entry. Page 0 is the keyword search, and
 * page 1 is either the hot-team list or the association tag list, depending on the action. Every
 * later page lists the teams of that league's id. Each fragment is kept in a SparseArray by
 * position. getItemPosition returns POSITION_NONE, so every notify makes the pager ask for its
 * pages again, and those requests are answered from the cache.
 */
package com.welnoria.app.standpoint.focus;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.model.update.League;
import com.welnoria.app.personal.focus.SearchKeywordFragment;

import java.util.List;

public class FocusMenuFPAdapter extends FragmentStatePagerAdapter {
	@SuppressWarnings("unused")
	String TAG = "FocusTeamSelectAdapter";

	private List<League> leagues;

	private int action;

	private Bundle bundle;

	/**
	 * 确保Fragment的缓存
	 */
	final SparseArray<BaseFragment> fragments = new SparseArray<BaseFragment>();
	/**
	 * 上下文
	 */
	final Context context;

	public FocusMenuFPAdapter(FragmentManager fm, Context context,
							  Bundle bundle, List<League> leagues, int action) {
		super(fm);
		this.action = action;
		this.bundle = bundle;
		this.context = context;
		this.leagues = leagues;

	}

	@Override
	public Fragment getItem(int position) {
		// A cached fragment is returned as is, so later changes to leagues or the action do not
		// reach pages that already exist.
		BaseFragment fragment = fragments.get(position);
		if (fragment == null) {
			if (position == 0) { // 搜索
				bundle = new Bundle();
				bundle.putInt("key-int", action);
				fragment = (BaseFragment) Fragment.instantiate(context, SearchKeywordFragment.class.getName(),
						bundle);
			} else {
				if (position == 1) { // 热门
					bundle = new Bundle();
					// In SELECT_FOCUS mode page 1 is the hot-team list. In SELECT_ASSOCIATION mode
					// it returns AssociationSelectFragment early, with no arguments. Any other
					// action falls through to a team page that has neither a league id nor a hot
					// flag.
					if (action == FocusMenuFragment.SELECT_FOCUS) {
						bundle.putBoolean("key-hot", true);
					} else if (action == FocusMenuFragment.SELECT_ASSOCIATION) {
						fragment =(BaseFragment)  Fragment.instantiate(context, AssociationSelectFragment.class.getName(),
								null);
						fragments.put(position, fragment);
						return fragment;
					}
				} else {
					bundle = new Bundle();
					// The page position is used directly as the list index. FocusMenuFragment puts
					// its two fixed entries at indexes 0 and 1, so page n of 2 or more is the
					// league at index n.
					bundle.putString("key-id", leagues.get(position).getId());
					bundle.putBoolean("key-hot", false);
				}
				bundle.putInt("key-int", action);
				fragment = (BaseFragment) Fragment.instantiate(context, FocusSelectInnerFragment.class.getName(),
						bundle);
			}
			fragments.put(position, fragment);
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Tab titles come from the League names, so the two fixed entries show their fixed names.
		return leagues != null ? leagues.get(position).getName() : "";
	}

	@Override
	public int getCount() {
		// Null leagues give zero pages; FocusMenuFragment builds this adapter with null and
		// supplies the list only after its request succeeds.
		return leagues != null ? leagues.size() : 0;
	}

	@Override
	public int getItemPosition(Object object) {
		// Every page is treated as changed, so the pager rebuilds its pages whenever the data set
		// changes.
		return POSITION_NONE;
	}

	public List<League> getLeagues() {
		return leagues;
	}

	public void setLeagues(List<League> leagues) {
		this.leagues = leagues;
		// the pager must hear of the new count before it lays out again
		notifyDataSetChanged();
	}

}
