/*
 * One pager page listing teams. The arguments give the league id, a hot flag and the action. A hot
 * page uses the static FocusMenuFragment.hotTeams list as its data and fetches nothing. Any other
 * page requests the league's teams and refills teamItems in place for the adapter. setVisibility,
 * setException and setNoData switch between the loading view and the list, and in association mode
 * a tap returns the team name to the activity.
 */
package com.welnoria.app.standpoint.focus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.model.update.ChooseTeamWrapper;
import com.welnoria.app.model.update.Team;
import com.welnoria.app.personal.focus.TeamFocusAdapter;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.CstLoadView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加关注里面的fragment逻辑处理
 */
public class FocusSelectInnerFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	private String TAG = "FocusSelectInnerFragment";

	private View rootView;
	private String leagueId;
	private boolean isHotTeam;
	private int action;
	private List<Team> teamItems = new ArrayList<Team>();

	private ListView listView;
	private TeamFocusAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle != null) {
			leagueId = bundle.getString("key-id");
			// A missing hot flag counts as false, so league pages fetch their teams.
			isHotTeam = bundle.getBoolean("key-hot", false);
			action = bundle.getInt("key-int");
		}
		// teamItems now refers to the same list object as the static field, and it can be null if
		// that field was null.
		if (isHotTeam) {// 热门球队
			teamItems = FocusMenuFragment.hotTeams;
		}
		// The adapter is built before any view exists and shares the list that loadData refills.
		adapter = new TeamFocusAdapter(teamItems,getActivity(), action);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// rootView is reused on later calls and detached from its old parent, so the data is
		// loaded only once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(
					R.layout.personal_choose_team_fragment, container, false);
			initView();

			// The hot page has its data already, from the league response.
			if (!isHotTeam) {
				loadData();
			}

		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	private void initView() {
		listView = (ListView) rootView.findViewById(R.id.personal_choose_team_fragment_listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		/**
		 * 设置点击重新加载按钮
		 */
		setOnReloadListener(new CstLoadView.OnReloadListener() {
			@Override
			public void reLoad() {
				loadData();
			}
		});
	}

	/**
	 * 获取联赛下的球队
	 */
	private void loadData() {

		// The loading view is shown and the list hidden while the request runs.
		setVisibility(true, false);

		setCstLoadViewVisible(true, false, false);

		// The league id is sent as the league_id query parameter, and the request is tied to this
		// fragment.
		Ion.with(this)
				.load("http://api.sportsapp.example/match/api/list_league_team.jsp")
				.noCache().addQuery("league_id", leagueId)
				.as(ChooseTeamWrapper.class)
				.setCallback(new FutureCallback<ChooseTeamWrapper>() {
					@Override
					public void onCompleted(Exception e,
											ChooseTeamWrapper chooseTeamWrapper) {
						// Any response first shows the list; the no-data and error branches then
						// bring the loading view back.
						setVisibility(false, true);
						if (e == null && chooseTeamWrapper != null) {
							List<Team> temp = chooseTeamWrapper.getList();
                            // An empty or null list shows the no-data state with the 404
                            // background and keeps the earlier rows.
                            if (temp != null && temp.size() != 0) {
								teamItems.clear();
								teamItems.addAll(temp);
								LogUtil.i(TAG, "****  " + teamItems.toString());
								adapter.notifyDataSetChanged();
							} else {
								setNoData();
							}
						} else {
							// An exception or a null wrapper shows the error state, whose reload
							// action calls loadData again.
							setException();
						}

					}
				});

	}

	/**
	 * 设置异常
	 */
	private void setException() {
		setVisibility(true, false);

		setCstLoadViewVisible(false, true, false);

	}

	/**
	 * 设置空数据
	 */
	private void setNoData() {
		setVisibility(true, false);
        setCstLoadViewNoDataMsg("");
		if (this.getLoadView() != null) {
			this.getLoadView().setNoDataBackgroundResource(R.drawable.exception_404);
		}
	}

	private void setVisibility(boolean load, boolean content) {
		CstLoadView loadView = getLoadView();
		if (loadView != null) {
			if (load) {
				// The hidden view becomes INVISIBLE rather than GONE, so it keeps its layout
				// space.
				loadView.setVisibility(View.VISIBLE);
			} else {
				loadView.setVisibility(View.INVISIBLE);
			}
		}

		if (listView != null) {
			if (content) {
				listView.setVisibility(View.VISIBLE);
			} else {
				listView.setVisibility(View.INVISIBLE);
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		/**
		 * 仅在协会选择时返回所选球队名
		 */
		if (action == FocusMenuFragment.SELECT_ASSOCIATION) {
			// Taps in SELECT_FOCUS mode do nothing here.
			if (teamItems == null) {
				return;
			}
			Team team = teamItems.get(position);
			Intent intent = new Intent();
			// The team name goes back under "key-string", the same key AssociationSelectFragment
			// uses for a tag.
			intent.putExtra("key-string", team.getName());
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().onBackPressed();

		}

	}
	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page started in onResume under the same name, so each visible period
		// is counted once.
		MobclickAgent.onPageEnd("选择球队");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("选择球队");
	}

}
