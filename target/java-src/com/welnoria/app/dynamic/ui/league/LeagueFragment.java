package com.welnoria.app.dynamic.ui.league;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnoria.app.R;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.dynamic.ui.TeamMatchFragment;
import com.welnoria.app.widget.pageindicator.ImageBackgroundPagerIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Deprecated pager that always shows three tabs (schedule, standings, scorers). It passes its own
 * arguments to each tab.
 */
@Deprecated
public class LeagueFragment extends BaseFragment {
	private ViewPager viewPager ;
	private ImageBackgroundPagerIndicator indicator ;
	private LeagueDataInnerFPAdapter adapter ;
	private List<BaseFragment> fragments ;
	private String[] titls = new String[]{ "赛程","积分榜","射手榜" } ;
	private String[] clss = new String[]{ TeamMatchFragment.class.getName(), ScoreBoardFragment.class.getName(), ShoterBoardFragment.class.getName() } ;
	private int[] icons = {R.drawable.btn_indicator_tab_start, R.drawable.btn_indicator_tab_middle, R.drawable.btn_indicator_tab_end} ;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The themed inflater gives the indicator its style from Theme_PageIndicatorDefaults.
		Context ctxWithTheme = new ContextThemeWrapper(getActivity(), R.style.Theme_PageIndicatorDefaults);
        inflater = inflater.cloneInContext(ctxWithTheme);

		View view = inflater.inflate(R.layout.league_fragment, null) ;
		
		initView(view);
		return view ;
	}
	private void initView(View view) {
		if (view != null) {
			viewPager = (ViewPager) view.findViewById(R.id.league_fragment_viewpager) ;
			indicator = (ImageBackgroundPagerIndicator) view.findViewById(R.id.league_fragment_indicator) ;
			// Every tab receives this fragment's arguments, including id and title from
			// LeagueActivity.
			adapter = new LeagueDataInnerFPAdapter(getChildFragmentManager(), getActivity(), getArguments(), titls, clss, icons) ;
			viewPager.setAdapter(adapter);
			indicator.setViewPager(viewPager);
			indicator.setOnPageChangeListener(onPageChangeListener);
			// Opens on index 1, the standings tab.
			indicator.setCurrentItem(1);
		}
	}
	
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
	
	/**
	 * Adapter that creates fragments lazily and keeps them in the outer fragments list.
	 */
	private class PagerAdapter extends FragmentPagerAdapter {
		
		public PagerAdapter(FragmentManager fm) {
			super(fm);

			// The list is pre-filled with one null per title. Without this, get and set in getItem
			// throw IndexOutOfBoundsException.
			fragments = new ArrayList<BaseFragment>();
			if (titls != null) {
				final int count = titls.length;
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						fragments.add(null);
					}
				}
			}
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment fragment = fragments.get(position);

			if (fragment == null) {
				// Each class name must name a BaseFragment subclass. The page gets the outer
				// fragment's arguments.
				fragment = (BaseFragment) Fragment.instantiate(getActivity(), clss[position], getArguments());
				fragments.set(position, fragment);
			}

			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titls != null ? titls[position] : "";
		}

		@Override
		public int getCount() {
			return titls != null ? titls.length : 0;
		}
		
		@Override
		public int getItemPosition(Object object) {
	        // POSITION_NONE makes every page rebuild on notifyDataSetChanged.
	        return POSITION_NONE;
	    }
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The page name must match onResume's so the analytics pair up.
		MobclickAgent.onPageEnd("联赛终端页");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("联赛终端页");
	} 
}
