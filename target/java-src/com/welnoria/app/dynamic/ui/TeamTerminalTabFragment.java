package com.welnoria.app.dynamic.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnoria.app.R;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.dynamic.ui.league.ScoreBoardFragment;
import com.welnoria.app.model.HotTeam;
import com.welnoria.app.widget.pageindicator.TabPageIndicator;

public class TeamTerminalTabFragment extends BaseFragment {
	private TeamTerminalPagerAdapter adapter;
	private ViewPager viewPager;
	private TabPageIndicator indicator;
	/**
	 * Tab titles line up by index with clss, so both arrays must keep the same length and order.
	 */
	private String titls[] = { "态度", "赛程", "人员", "积分榜" };
	private String clss[] = { TeamStandPointTabFragment.class.getName(),
			TeamMatchFragment.class.getName(), TeamMemberFragment.class.getName(),ScoreBoardFragment.class.getName() };
	private String TAG = "MessageFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Context themedContext = new ContextThemeWrapper(getActivity(),
				R.style.Theme_PageIndicatorDefaults);
		// The cloned inflater carries the indicator theme, so the TabPageIndicator in the layout
		// picks up its styles.
		inflater = inflater.cloneInContext(themedContext);
		View v = inflater.inflate(R.layout.league_fragment, null);
		initView(v);
		return v;

	}

	private void initView(View v) {
		if (v != null) {
			viewPager = (ViewPager) v.findViewById(R.id.league_fragment_viewpager);
			indicator = (TabPageIndicator) v.findViewById(R.id.league_fragment_indicator);

			// Arguments must be set before this runs, or putParcelable fails on null.
			Bundle bundle = getArguments();
			HotTeam hotTeam = getActivity().getIntent().getParcelableExtra("key-bean");
			// Copies the team into the shared arguments so every child tab reads it as "key-bean".
			bundle.putParcelable("key-bean", hotTeam);
			adapter = new TeamTerminalPagerAdapter(getChildFragmentManager(),
					getActivity(), getArguments(), titls, clss);
			viewPager.setAdapter(adapter);
			indicator.setViewPager(viewPager);
			indicator.setCurrentItem(0);
		}
	}
}
