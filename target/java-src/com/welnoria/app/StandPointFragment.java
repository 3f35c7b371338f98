package com.welnoria.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.dynamic.ui.GroupGameListFragment;
import com.welnoria.app.dynamic.ui.HotestStandpointListUpgradeFragment;
import com.welnoria.app.standpoint.SquareGroupUpgradeFragment;
import com.welnoria.app.standpoint.StandpointListUpgradeFragment;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.widget.pageindicator.TabPageIndicator;

public class StandPointFragment extends BaseFragment {
	private String TAG = "StandPointFragment";
	private ViewPager viewPager;
	private TabPageIndicator indicator;

	private StandpointFragmentPagerAdapter adapter;


	private ImageView search;

	private LinearLayout topbanner;
	private String[] tabs = { "推荐", "最新", "广场", "活动" };

	private String[] clazz = { HotestStandpointListUpgradeFragment.class.getName(),
			StandpointListUpgradeFragment.class.getName(), SquareGroupUpgradeFragment.class.getName(), GroupGameListFragment.class.getName() };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Context ctxWithTheme = new ContextThemeWrapper(
				getActivity(), R.style.Theme_PageIndicatorDefaults_personal_final);
		LayoutInflater localLayoutInflater = inflater
				.cloneInContext(ctxWithTheme);

		View v = localLayoutInflater.inflate(R.layout.standpoint_fragment, null);
		initView(v);
		return v;
	}

	private void initView(View v) {
		if (v != null) {
			viewPager = (ViewPager) v
					.findViewById(R.id.standpoint_fragment_viewpager);
			indicator = (TabPageIndicator) v
					.findViewById(R.id.standpoint_fragment_indicator);
			topbanner = (LinearLayout) v.findViewById(R.id.top_banner);

			adapter = new StandpointFragmentPagerAdapter(
					getChildFragmentManager(), getActivity(), null,
					new SparseArray<>(), clazz, tabs);

			viewPager.setAdapter(adapter);
			indicator.setViewPager(viewPager);
			indicator.setCurrentItem(0);

			search = (ImageView) v.findViewById(R.id.search_standpoint);
			search.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					JumpUtils.toSearchActivity(getActivity());
				}
			});

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.welnoria.app.topbannner");

			getActivity().registerReceiver(receiver, intentFilter);

		}
	}

	private boolean hasCusBackgroud;

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String url = PersonalCenterUpgradeFragment.map.get(0);
			if (url != null) {
				HomeFragment.loadBackgroudImage(getActivity(), url,
						hasCusBackgroud, topbanner, new Handler() {
							@Override
							public void handleMessage(Message msg) {
								if (msg.what == 0) {
									hasCusBackgroud = true;
								}
							}
						});
			}
		}
	};

}
