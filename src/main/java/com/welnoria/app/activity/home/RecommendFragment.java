/*
 * Hosts a three-tab ViewPager of recommendation lists, with a tab indicator above it. onCreateView
 * inflates the layout through a themed copy of the inflater, so the indicator gets its style.
 * initView then wires the adapter, the pager and the indicator in that order. Tab titles and page
 * fragment class names sit in two parallel arrays whose indexes must line up.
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

public class RecommendFragment extends BaseFragment {
	/**
	 * tabs[i] titles the page built from clazz[i], so adding a tab means adding to both arrays at
	 * the same index.
	 */
	private String[] tabs = { "推荐", "最新", "活动" };
	/**
	 * Pages are named by class name and handed, together with the titles, to the pager adapter.
	 */
	private String[] clazz = {
			RecommendHotestFragment.class.getName(),
			RecommendNewestFragment.class.getName(),
			RecommendGroupGameFragment.class.getName() };
	private ViewPager viewPager;
	private TabPageIndicator indicator;
	private ImageView search;
	private RecommendPagerAdapter adapter;

	@Override
	public void initDataView(boolean isCreate) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Wrapping the activity in the indicator theme lets the inflated TabPageIndicator resolve
		// its styled attributes without changing the activity's own theme.
		Context ctxWithTheme = new ContextThemeWrapper(getActivity(), R.style.Theme_PageIndicatorDefaults);
		LayoutInflater innerInflater = inflater.cloneInContext(ctxWithTheme);
		View v = innerInflater.inflate(R.layout.fragment_recommend, null);
		initView(v);
		return v;
	}

	private void initView(View v) {
		// With a null view, the method returns early and leaves every view field null.
		if (v == null)
			return;
		viewPager = (ViewPager) v.findViewById(R.id.standpoint_fragment_viewpager);
		indicator = (TabPageIndicator) v.findViewById(R.id.standpoint_fragment_indicator);
		// getChildFragmentManager ties the page fragments to this fragment's lifecycle rather than
		// to the activity's.
		adapter = new RecommendPagerAdapter(
				getChildFragmentManager(), getActivity(), null, new SparseArray<BaseFragment>(), clazz, tabs);
		viewPager.setAdapter(adapter);
		indicator.setDeviceWeight(true);
		// The indicator is attached only after the pager has its adapter, so it sees a pager that
		// already has its pages and titles.
		indicator.setViewPager(viewPager);
		indicator.setCurrentItem(0);// 设置当前显示标签页为第一页
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
