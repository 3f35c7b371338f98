/*
 * Shows two swipeable pages under a tab indicator, a points shop and the user's gifts. Each page
 * is built from a fragment class name by RecommendPagerAdapter.
 */
package com.welnoria.app.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welnoria.app.R;
import com.welnoria.app.activity.base.BaseFragment;
import com.welnoria.app.adapter.RecommendPagerAdapter;
import com.welnoria.app.widget.pageindicator.TabPageIndicator;

public class GoldGoodsFragment extends BaseFragment {
	private ViewPager viewPager;
	private TabPageIndicator indicator;
	private ImageView search;
	/**
	 * tabs and clazz pair by index: the title at position i labels the fragment class at i, so
	 * both arrays must keep the same length and order.
	 */
	private String tabs[] = new String[] { "积分商城", "我的礼品"};
	private String clazz[] = new String[] { SallFragment.class.getName(), MyGoodsFragment.class.getName() };

	private RecommendPagerAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context ctxWithTheme = new ContextThemeWrapper(getActivity(), R.style.Theme_PageIndicatorDefaults);
		// Inflating through a clone wrapped in the PageIndicator theme gives the indicator its
		// styles without changing the activity theme.
		inflater = inflater.cloneInContext(ctxWithTheme); 
		View v = inflater.inflate(R.layout.fragment_goldgoods, null);
		initView(v);
		return v;
	}

	private void initView(View v) {
		if (v != null) {
			viewPager = (ViewPager) v.findViewById(R.id.gold_goods_viewpager);
			indicator = (TabPageIndicator) v.findViewById(R.id.gold_goods_indicator);

			adapter = new RecommendPagerAdapter(getChildFragmentManager(), getActivity(), null, new SparseArray<BaseFragment>(), clazz, tabs);
			viewPager.setAdapter(adapter);

			indicator.setDeviceWeight(true);
			// The indicator is attached after the pager has its adapter, then selects the first
			// tab.
			indicator.setViewPager(viewPager);
			indicator.setCurrentItem(0);
		}
	}

	@Override
	public void initDataView(boolean isCreate) {
	}



}
