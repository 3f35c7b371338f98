package com.welnoria.app.dynamic.ui.league;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnoria.app.R;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.dynamic.ui.TeamMatchFragment;
import com.welnoria.app.widget.DisableScrollViewPager;
import com.welnoria.app.widget.pageindicator.ImageBackgroundPagerIndicator;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

/**
 * Schedule, standings and scorers tabs. The standings tab is dropped when "key-is-score" is 0.
 */
public class LeagueDataInnerFragment extends BaseFragment {
	private DisableScrollViewPager viewPager ;
	private ImageBackgroundPagerIndicator indicator ;
	private LeagueDataInnerFPAdapter adapter ;
	//为0时不显示积分榜
	private int scoreType;
	/**
	 * These three arrays must keep equal length and matching order. The same rule applies to the
	 * two-tab set below.
	 */
	private String[] titls = new String[]{ "赛程","积分榜","射手榜" } ;
	private String[] clss = new String[]{ TeamMatchFragment.class.getName(), ScoreBoardFragment.class.getName(), ShoterBoardFragment.class.getName() } ;
	private int[] icons = {R.drawable.btn_indicator_tab_start, R.drawable.btn_indicator_tab_middle, R.drawable.btn_indicator_tab_end} ;
	
	
	private String[] titleOthers = new String[]{ "赛程","射手榜" } ;
	private String[] clazzOthers = new String[]{ TeamMatchFragment.class.getName(), ShoterBoardFragment.class.getName() } ;
	private int[] iconsOthers = {R.drawable.btn_indicator_tab_start, R.drawable.btn_indicator_tab_end} ;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The themed inflater lets the indicator take its style from
		// Theme_PageIndicatorDefaults_league.
		Context ctxWithTheme = new ContextThemeWrapper(getActivity(), R.style.Theme_PageIndicatorDefaults_league);
        inflater = inflater.cloneInContext(ctxWithTheme);

		View view = inflater.inflate(R.layout.league_data_inner_fragment, null) ;
		// getInt returns 0 for a missing key, so an absent flag gives the two-tab layout.
		// Arguments must be set.
		scoreType=getArguments().getInt("key-is-score");
		
		initView(view);
		return view ;
	}
	private void initView(View view) {
		if (view != null) {
			
			viewPager = (DisableScrollViewPager) view.findViewById(R.id.league_inner_fragment_viewpager) ;
			indicator = (ImageBackgroundPagerIndicator) view.findViewById(R.id.league_inner_fragment_indicator) ;
			adapter = new LeagueDataInnerFPAdapter(getChildFragmentManager(), getActivity(), getArguments(), titls, clss, icons) ;
			if (scoreType==0) {
				adapter = new LeagueDataInnerFPAdapter(getChildFragmentManager(), getActivity(), getArguments(), titleOthers, clazzOthers, iconsOthers) ;
			}
			
			viewPager.setAdapter(adapter);
			indicator.setViewPager(viewPager);
			// With three tabs this opens on standings. With two tabs, index 1 would be scorers, so
			// it is reset to 0 (schedule).
			indicator.setCurrentItem(1);
			
			if (scoreType==0) {
				indicator.setCurrentItem(0);
			}
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		try {
	        // Clears the support Fragment's child manager after detach, so a reattached fragment
	        // gets a new one instead of one bound to the old activity. If the field is renamed,
	        // this throws RuntimeException.
	        Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
	        childFragmentManager.setAccessible(true);
	        childFragmentManager.set(this, null);

	    } catch (NoSuchFieldException e) {
	        throw new RuntimeException(e);
	    } catch (IllegalAccessException e) {
	            throw new RuntimeException(e);
	    }
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The page name must match the one in onResume so start and end pair up.
		MobclickAgent.onPageEnd("联赛终端页");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("联赛终端页");
	} 
}
