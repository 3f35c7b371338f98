/*
 * Loads a league's rounds from a remote endpoint and shows one pager page per round, with a tab
 * indicator above the pager. onCreate reads the league bean and the string id from the arguments,
 * and onCreateView inflates the themed layout, finds both views and starts the request. When the
 * reply succeeds with code 0 and a non-null list, the adapter is built from the rounds. The
 * indicator then moves to the first round whose date has not yet passed. Page selections from the
 * indicator come back to this fragment and are passed on to the indicator again.
 */
package com.welnoria.app.activity.league;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.activity.base.BaseFragment;
import com.welnoria.app.adapter.MathcRoundPagerAdapter2;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.model.League;
import com.welnoria.app.model.Round;
import com.welnoria.app.util.AccountHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.pageindicator.TabPageIndicator;

import java.util.Calendar;
import java.util.List;

public class LeagueRoundFragment extends BaseFragment implements ViewPager.OnPageChangeListener{

	private String TAG = "LeagueRoundFragment";
	private ViewPager viewPager;
	private MathcRoundPagerAdapter2 adapter;

	private TabPageIndicator indicator;
	private String[] tabs = null;
	private String[] clazz = null;
	private League league;
	private String leagueId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both argument keys are read here: the league bean is used for the request id when
		// present, and the string id is the fallback.
		league = (League)getArguments().getSerializable("key_bean");
		leagueId=getArguments().getString("key_string");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflater is cloned with the indicator theme so the TabPageIndicator in the layout is
		// styled with its default attributes.
		Context ctxWithTheme = new ContextThemeWrapper(getActivity(), R.style.Theme_PageIndicatorDefaults);
		@SuppressWarnings("static-access")
		final View v = inflater.cloneInContext(ctxWithTheme).inflate(R.layout.fragment_round,	null);
		initView(v);
		return v;
	}

	private void initView(View v) {
		if (v != null) {
			viewPager = (ViewPager) v.findViewById(R.id.match_round_viewpager);
			indicator = (TabPageIndicator) v.findViewById(R.id.match_round_indicator);
		}

		// The request starts only after the fields above are set, because the reply callback
		// writes to both the pager and the indicator.
		onLeagueRoundDataRequest(getActivity());
	}

	private void onLeagueRoundDataRequest(final Context context) {
		Ion.with(context)
		           .load("https://api.sports.example/league/api/league/rounds")
		           .noCache()
		           .setBodyParameter("token", AccountHelper.readToken(context))
		           .setBodyParameter("udid", DevUtil.getDeviceId(context))
		           .setBodyParameter("id", (league==null)?""+leagueId:""+league.getId())
		           .as(new TypeToken<DataListWrapper<Round>>() {
		        	})
		           .setCallback(new FutureCallback<DataListWrapper<Round>>() {
						 
						@Override
						public void onCompleted(Exception e, DataListWrapper<Round> result) {
							// An error is only printed. A non-zero code also leaves the pager with
							// no adapter and no tabs.
							if (e != null) {
								e.printStackTrace();
							} else {
								if (result.getCode() == 0) {
									List<Round> Rounds = result.getData();
									if (Rounds != null) {
										// Binding comes before positioning, so the indicator is
										// already attached to the pager when setCurrentItem is
										// called.
										onLeagueRoundDataBinder(Rounds);
										onLeagueRoundPostionIndicator(Rounds);
									}
								}
							}
						}
					});
	}

	private void onLeagueRoundDataBinder(List<Round> rounds) {
		if (rounds != null && rounds.size() > 0) {
			LogUtil.i(TAG, "rounds " + rounds.toString());
			// There is one tab title and one fragment class name per round, at the same index as
			// in the rounds list given to the adapter. Every page uses the same match fragment
			// class.
			tabs = new String[rounds.size()];
			clazz = new String[rounds.size()];
			for (int i = 0; i < rounds.size(); i++) {
				tabs[i] = rounds.get(i).getName();
				clazz[i] = LeagueMatchFragment.class.getName();
			}
		}
		
		Bundle bundle=getArguments();
		if (bundle==null) {
			  bundle=new Bundle();
		}

		adapter = new MathcRoundPagerAdapter2(getChildFragmentManager(), getActivity(), getArguments(), new SparseArray<BaseFragment>(), clazz, tabs, rounds);


		// The pager gets its adapter first; then the indicator is bound to it and given this
		// fragment as its page-change listener.
		viewPager.setAdapter(adapter);
		indicator.setDeviceWeight(true);
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(this);

	}
	
	

	private void onLeagueRoundPostionIndicator(List<Round> rounds) {
		
		int position=0;
		for (Round round : rounds) {
			LogUtil.i(TAG, "" + round.getDate());
			LogUtil.i(TAG, ""+Calendar.getInstance().getTimeInMillis());
			// count the rounds that already started; that count is the index of the next round
			if (round.getDate() < Calendar.getInstance().getTimeInMillis()) {
				position++;
			} 
		}
		LogUtil.i(TAG, "position"+position);
		if (indicator!=null) {
			indicator.setCurrentItem(position);
		}
	}
	
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	/**
	 * Keeps the indicator's selected tab in step with the page the pager settled on.
	 */
	@Override
	public void onPageSelected(int position) {
		if (indicator!=null) {
			indicator.setCurrentItem(position);
		}
	}

	


}
