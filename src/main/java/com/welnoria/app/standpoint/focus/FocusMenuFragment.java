/*
 * Hosts a vertical tab indicator and a ViewPager for picking teams, either to follow them or to
 * choose an association, as set by the "key-int" argument. The page list starts with two fixed
 * entries, search and hot or followed. Then the league list is fetched, and on success the leagues
 * are appended and the list is handed to the adapter. The response's hot teams go into the static
 * hotTeams field, which FocusSelectInnerFragment reads when the hot page is created.
 */
package com.welnoria.app.standpoint.focus;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.model.update.HotData;
import com.welnoria.app.model.update.League;
import com.welnoria.app.model.update.Team;
import com.welnoria.app.widget.pageindicator.VerTabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class FocusMenuFragment extends BaseFragment {
	private String TAG = "FocusMenuFragment";

	/** 关注选择 */
	public static final int SELECT_FOCUS = 1;
	/** 协会选择： */
	public static final int SELECT_ASSOCIATION = 2;

	/** 竖向标签指示器 */
	private VerTabPageIndicator indicator;
	/** ViewPager */
	private ViewPager viewPager;
	/** 适配器 */
	private FocusMenuFPAdapter adapter;
	/** 联赛及热门球队信息 */
	private HotData focusInfo;
	/** 联赛选择列表 */
	private List<League> allLeague;
	/** 热门球队*/
	public static List<Team> hotTeams ;

	/**
	 * -1 matches neither mode until onCreateView reads the argument.
	 */
	private int action = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The themed context makes the inflated indicator pick up the vertical page-indicator
        // style.
        Context ctxWithTheme = new ContextThemeWrapper(getActivity(), R.style.Theme_PageIndicatorDefaults_focus_ver);
        LayoutInflater localInflater = inflater.cloneInContext(ctxWithTheme);

        View v = localInflater.inflate(R.layout.focus_select_fragment, null);

		// Arguments must be present; FocusSelectActivity passes SELECT_FOCUS under "key-int".
		action = getArguments().getInt("key-int");
		initView(v);
		return v;
	}

	private void initView(View v) {

		if (v != null) {
			viewPager = (ViewPager) v
					.findViewById(R.id.focus_select_fragment_viewpager);

			indicator = (VerTabPageIndicator) v
					.findViewById(R.id.focus_select_fragment_indicator);

			// The leagues start as null, so the pager has no pages until loadData succeeds.
			adapter = new FocusMenuFPAdapter(getChildFragmentManager(),
					getActivity(), getArguments(), null, action);

			viewPager.setAdapter(adapter);

			/**
			 * 页面指示器
			 */

			indicator.setViewPager(viewPager);

			indicator.setCurrentItem(1);
		}

		/**
		 * 初始化联赛列表
		 */
		initDataList();

		/**
		 * 加载数据
		 */
		loadData("http://api.sportsapp.example/match/api/list_league_member.jsp");
	}

	/**
	 * The two fixed entries fill indexes 0 and 1, which match the two fixed page branches in
	 * FocusMenuFPAdapter; with any other action the second entry has no name.
	 */
	private void initDataList() {
		allLeague = new ArrayList<League>();
		League league = new League();
		league.setName("搜索");
		League hot = new League();
		if(action==SELECT_FOCUS){
			hot.setName("热门");
		}else if (action==SELECT_ASSOCIATION){
			hot.setName("关注");
		}
		allLeague.add(league);
		allLeague.add(hot);
	}

	/**
	 * 加载关注
	 */
	private void loadData(String path) {

		Ion.with(getActivity()).load(path).noCache().as(HotData.class)
				.setCallback(new FutureCallback<HotData>() {
					@Override
					public void onCompleted(Exception e, HotData result) {
						if (e != null) {
							// A failed request shows a toast with the exception message and its
							// cause.
							Toast.makeText(getActivity(),
									e.getMessage() + ":" + e.getCause(),
									Toast.LENGTH_SHORT).show();

						} else if (result != null) {
							if (result.getCode() == 0) {

								focusInfo = result;
								if (focusInfo != null) {

									// The leagues are appended after the two fixed entries, so
									// league pages start at index 2.
									allLeague.addAll(focusInfo.getAllLeague());
									// Set before setLeagues creates any pages, so the hot page
									// finds the list when the pager first builds it.
									hotTeams = focusInfo.getHotTeam();

									adapter.setLeagues(allLeague);
									adapter.notifyDataSetChanged();
									// The indicator is notified separately so that it rebuilds its
									// tabs for the new page count.
									indicator.notifyDataSetChanged();

									// Page 1 can only be selected now, because the pages exist
									// only after setLeagues.
									viewPager.setCurrentItem(1);

								}
							}
						}
					}
				});
	}
}
