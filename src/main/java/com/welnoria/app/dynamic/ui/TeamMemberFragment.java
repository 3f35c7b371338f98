/*
 * Shows one team's roster grouped by role. onCreate reads the team id from the fragment arguments.
 * onCreateView inflates the layout, and init wires the list and load view and then calls load.
 * load fetches JSON with Ion, and onSuccessed maps it with Gson and flattens each role's players
 * into header and player rows for TeamMemberAdapter. Pull refresh and load-more are turned off, so
 * load, called from init or from the load view's reload listener, is the only way data is fetched.
 */
package com.welnoria.app.dynamic.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.welnoria.app.R;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.dynamic.adapter.TeamMemberAdapter;
import com.welnoria.app.model.update.Player;
import com.welnoria.app.model.update.TeamMember;
import com.welnoria.app.model.update.TeamMemberWrapper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.ToastUtils;
import com.welnoria.app.view.pulllistview.PullPinnedHeaderListItem;
import com.welnoria.app.widget.pinnedlistview.PullPinnedHeaderListView;
import com.welnoria.app.widget.CstLoadView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 球队球员 页面
 */
public class TeamMemberFragment extends BaseFragment {

	private String TAG = "TeamMemberFragment";

	/**球员数据列表适配器**/
	private TeamMemberAdapter adapter;

	/**球员数据列表**/
	private PullPinnedHeaderListView listView;

	/**内容提示view**/
	private CstLoadView loadView;
	
	/**球队id**/
	private String id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			// id stays null when the arguments carry no "key-id"; getUrl then returns an empty
			// string and no team id is sent.
			id = bundle.getString("key-id");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.team_member_fragment, null);
		init(view);
		return view;
	}
	
	/**
	 * 初始化view
	 * @param view
	 */
	private void init(View view) {
		if (view != null) {
			//列表
			listView = (PullPinnedHeaderListView) view
					.findViewById(R.id.team_member_fragment_listview);
			//加载图片
			loadView = (CstLoadView) view
					.findViewById(R.id.team_member_fragment_lodaview);
			
			listView.setOnScrollListener(onScrollListener);
			//不能刷新
			listView.setEnablePullRefresh(false);
			//不能加载
			listView.setEnableLoadMore(false);
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					LogUtil.i(TAG, "onItemClick");
				}
			});
			
			//加载图片的监听,点击重新加载数据
			loadView.setOnReLoadListener(new CstLoadView.OnReloadListener() {

				@Override
				public void reLoad() {
					// Reload repeats the whole request; a successful result builds a new adapter
					// that replaces the old one.
					load();
				}
			});
			
		    //加载数据
			load();
		}
	}
	
	/**
	 * 加载数据
	 */
	private void load() {
		/**加载图片样式**/
		setLoadView(true, false, false);
		Builders.Any.B builder = Ion.with(getActivity()).load(getUrl());
		// The callback handles both outcomes, and the getLoadView block after them runs on every
		// completion, after onSuccessed has already set its own load view state.
		builder.asJsonObject().setCallback(new FutureCallback<JsonObject>() {
			
			@Override
			public void onCompleted(Exception exception, JsonObject result) {
				if (exception == null) {
					onSuccessed(result);
				} else {
					// A failed request only shows a toast; the load view is not switched to its
					// exception state here.
					ToastUtils.showLoadFailureToast(getActivity());
				}
				if (getLoadView() != null) {
					setCstLoadViewVisible(false, false, false);
				}
			}
		});
	}
	
	private String getUrl() {
		String url = "";
		if (id != null) {
			url = "http://api.sportsapp.example/match/api/team_member.jsp?team_id="+id;
		}
		return url;
	}

	/**
	 * 成功加载
	 * @param jsonObject
	 */
	private void onSuccessed(JsonObject jsonObject) {
		// A null body gives the no-data state with a no-data toast; a body whose wrapper or list
		// is null falls through to the no-data state with a load-failure toast.
		if (jsonObject != null) {
			Gson gson = new Gson();
			TeamMemberWrapper wrapper = gson.fromJson(jsonObject, TeamMemberWrapper.class);
			if (wrapper != null) {
				TeamMember member = wrapper.getList();
				
				if (member != null) {
					// The order of the initList calls fixes the section order: coach, defenders,
					// forwards, goalkeeper, midfield.
					List<PullPinnedHeaderListItem> items = new ArrayList<PullPinnedHeaderListItem>();
					//教练
					initList(items, member.getCoach(), "教练");
					//后卫
					initList(items, member.getDefend(), "后卫");
					//前锋
					initList(items, member.getForward(), "前锋");
					//门将
					initList(items, member.getGoalkeeper(), "门将");
					//中场
					initList(items, member.getMidfield(), "中场");
					adapter = new TeamMemberAdapter(getActivity(), items);
					if (listView != null) {
						listView.setAdapter(adapter);
					}
					setLoadView(false, false, false);
					// The return skips the failure handling below once the list is shown.
					return;
				}
			}
			setLoadView(false, false, true);
			ToastUtils.showLoadFailureToast(getActivity());
		} else {
			setLoadView(false, false, true);
			ToastUtils.showNoDataToast(getActivity());
		}
	}

	/**
	 * 初始化list数据源
	 * @param items
	 * @param child
	 * @param type
	 */
	private void initList(List<PullPinnedHeaderListItem> items,List<Player> child,String type) {
		// A null or empty player list, or a null label, adds nothing, not even a header. For
		// example, one coach and no defenders gives [header 教练, coach row] with no 后卫 header.
		if (items != null && child != null) {
			int size = child.size();
			if (size > 0 && type != null) {
				// 1: 分组标题, 0: 球员条目
				items.add(new PullPinnedHeaderListItem(1, type));
				for (int i = 0; i < size; i++) {
					// Only entries in the 教练 section get their number set to "-1", and this
					// changes the parsed Player objects themselves. Null entries skip the call but
					// are still added as rows.
					if ("教练".equals(type) && child.get(i) != null) {
						child.get(i).setNumber("-1");
					}
					items.add(new PullPinnedHeaderListItem(0, child.get(i)));
				}
			}
		}
	}
	
	/**
	 * The three flags go straight to loadView; nothing happens before init has found that view.
	 */
	private void setLoadView(boolean progress, boolean exception, boolean nodata) {
		if (loadView != null) {
			loadView.setVisible(progress, exception, nodata);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The same page label must be used in onPageStart and onPageEnd so the pair stays matched.
		MobclickAgent.onPageEnd("球队人员页");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("球队人员页");
	}
}
