/*
 * Hosts five tabbed lists (square, hot, focus, newest, collect) in a ViewPager with a tab
 * indicator, opening on the hot tab. The pager adapter creates each page lazily from its class
 * name in clss and a bundle with its position, and for focus, newest and collect also a mode and
 * url, then caches the page in fragments at that index. Selecting focus or collect forces a
 * refresh and makes that page the target of forwarded activity results. Page changes are also
 * reported to MobclickAgent as start and end events named by tab title.
 */
package com.welnoria.app.dynamic.ui;

import android.content.Context;
import android.content.Intent;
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
import com.welnoria.app.activity.user.BaseFragmentListener;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.pageindicator.TabPageIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class StandpointMainFragment extends BaseFragment implements
		BaseFragmentListener {

	private PagerAdapter adapter;

	private TabPageIndicator indicator;
	private ViewPager viewPager;
	/**
	 * One slot per title, filled with nulls by the adapter constructor and set as pages are
	 * created; the index equals the pager position.
	 */
	private List<BaseFragment> fragments;

	private Fragment currentFragment;
	/**
	 * titls and clss are both indexed by pager position, so they must keep the same length and
	 * order.
	 */
	private String[] titls = new String[] { "广场", "热门", "关注", "最新", "收藏" };
	private String[] clss = new String[] { SquareFragment.class.getName(),
			HotFragment.class.getName(), NewestFragment.class.getName(),
			NewestFragment.class.getName(), NewestFragment.class.getName() };

	/**
	 * Stays -1 until the first selection, so the first onPageSelected starts a page without ending
	 * one.
	 */
	private int lastPosition = -1;

	private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			if (fragments != null && fragments.size() > position) {
				BaseFragment fragment = fragments.get(position);
				if (null != fragment) {

					// 收藏 and 关注 pages reload when selected
					if (4 == position || 2 == position) {
						try {
							((NewestFragment) fragment)
									.onAutoPullDownRefresh();
						} catch (Exception e) {
							e.printStackTrace();
						}
						currentFragment = fragment;
					}

				}
			}

			if (-1 != lastPosition) {
				MobclickAgent.onPageEnd(titls[lastPosition]);
			}
			MobclickAgent.onPageStart(titls[position]);
			lastPosition = position;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		call();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Context context = new ContextThemeWrapper(getActivity(),
				R.style.Theme_PageIndicatorDefaults);

		// The inflater is cloned with the page-indicator theme so the tab indicator in this layout
		// gets those styles.
		View view = inflater.cloneInContext(context).inflate(
				R.layout.stand_point_main_fragment, null);

		initView(view);

		return view;
	}

	private void initView(View view) {

		if (view == null)
			return;

		viewPager = (ViewPager) view
				.findViewById(R.id.stand_point_main_fragment_viewpager);
		indicator = (TabPageIndicator) view
				.findViewById(R.id.stand_point_main_fragment_indicator);

		adapter = new PagerAdapter(getChildFragmentManager());

		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(onPageChangeListener);
		// Tab 1 becomes the first visible page; currentFragment then takes whatever is cached at
		// index 1, which may still be null.
		indicator.setCurrentItem(1);

		if (fragments != null
				&& fragments.size() > 1) {
			currentFragment = fragments
					.get(1);
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			MobclickAgent.onPageEnd("态度");
		} else {
			MobclickAgent.onPageStart("态度");
		}
	}

	@Override
	public void call() {
		setRight(R.drawable.btn_search, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				JumpUtils.toSearchActivity(getActivity());
			}
		});
		setCenter("态度");
	}

	private class PagerAdapter extends FragmentPagerAdapter {

		public PagerAdapter(FragmentManager fm) {
			super(fm);

			// Building the adapter resets fragments to all nulls, so after each initView the pages
			// are rebuilt on demand.
			fragments = new ArrayList<BaseFragment>();

			if (titls != null) {
				int size = titls.length;
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						fragments.add(null);
					}
				}
			}
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment fragment = fragments.get(position);

			if (fragment == null) {

				Bundle bundle = new Bundle();
				// Every page gets the first-load flag and its position; only positions 2, 3 and 4
				// also get a NewestFragment mode and url.
				bundle.putInt("transfer_position", 1);
				// 加载数据标识
				bundle.putBoolean("transfter_first_load", true);
				// 最新
				if (3 == position) {
					bundle.putInt("key-int", NewestFragment.FROM_NEWEST);
					bundle.putString("key-url",
							"http://api.sports-app.example/api/list_standpoint.jsp?sort=1");
				}
				// 关注
				if (2 == position) {
					bundle.putInt("key-int", NewestFragment.FROM_FOCUS);
					bundle.putString(
							"key-url",
							"http://api.sports-app.example/api/list_standpoint.jsp?act=search&key=");
				}
				// 收藏
				if (4 == position) {
					bundle.putInt("key-int", NewestFragment.FROM_COLLECT);
					bundle.putString("key-url",
							"http://api.sports-app.example/api/list_standpoint.jsp?act=focus");
				}

				bundle.putInt("transfer_position", position);
				fragment = (BaseFragment) BaseFragment.instantiate(getActivity(),
						clss[position], bundle);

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
			// POSITION_NONE marks every page as changed whenever notifyDataSetChanged is called,
			// so the pager asks for its items again.
			return POSITION_NONE;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.v("jdoe", "态度requestCode : " + requestCode);
		// Results reach only the focus or collect page selected last; before either is selected,
		// they go to whatever initView stored from index 1.
		if (null != currentFragment) {
			currentFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
