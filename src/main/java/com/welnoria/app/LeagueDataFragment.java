/*
 * Shows one tab per league, with an empty pager until a single network request supplies the league
 * list. onCreateView builds the views through a themed inflater, binds the pager and the tab
 * indicator to an empty adapter, then starts the request. The callback hands the leagues to the
 * adapter and refreshes the adapter before the indicator, so the tabs redraw. The three fields are
 * set in onCreateView and are used later by that callback.
 */
package com.welnoria.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.model.update.HotData;
import com.welnoria.app.model.update.League;
import com.welnoria.app.utils.ToastUtils;
import com.welnoria.app.widget.pageindicator.TabPageIndicator;

import java.util.ArrayList;

/**
 * The home's data tab: one tab per league the server lists, each a LeagueDataInnerFragment
 * (schedule, standings, scorers) made by LeagueDataFPAdapter.
 */
public class LeagueDataFragment extends BaseFragment {

	private ViewPager viewPager;
	private TabPageIndicator indicator;
	private LeagueDataFPAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The wrapper applies the page-indicator theme only to the views inflated through the
		// cloned inflater below. The activity's own theme stays as it is.
		Context ctxWithTheme = new ContextThemeWrapper(getActivity(), R.style.Theme_PageIndicatorDefaults_personal_final);
		View v = inflater.cloneInContext(ctxWithTheme).inflate(R.layout.league_data_fragment, null);
		viewPager = (ViewPager) v.findViewById(R.id.league_data_fragment_viewpager);
		indicator = (TabPageIndicator) v.findViewById(R.id.league_data_fragment_indicator);
		// The adapter starts with an empty list so the pager and the indicator can be bound before
		// the leagues arrive. The child fragment manager nests the league pages inside this
		// fragment.
		adapter = new LeagueDataFPAdapter(getChildFragmentManager(), getActivity(), null, new ArrayList<League>());
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
		loadLeagues();
		return v;
	}

	private void loadLeagues() {
		Ion.with(this).load("http://api.sportsapp.example/match/api/list_league_member.jsp").noCache()
				.as(HotData.class).setCallback(new FutureCallback<HotData>() {
					@Override
					public void onCompleted(Exception e, HotData result) {
						// A failed request only shows a toast, and the tabs stay empty. A non-zero
						// code or a null league list also leaves the tabs empty, with no message.
						if (e != null) {
							ToastUtils.showNoNetworkToast(getActivity());
						} else if (result != null && result.getCode() == 0 && result.getAllLeague() != null) {
							adapter.setLeagueItems(result.getAllLeague());
							adapter.notifyDataSetChanged();
							// The indicator builds its own tab views, so it needs its own refresh
							// after the adapter's.
							indicator.notifyDataSetChanged();
						}
					}
				});
	}
}
