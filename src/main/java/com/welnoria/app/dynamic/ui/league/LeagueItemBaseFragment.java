/*
 * Base for league list tabs. It builds a pull-to-refresh pinned-header list with a load view,
 * fetches JSON from the subclass's URL with Ion, and appends the parsed rows to a list shared with
 * the subclass's adapter. onCreateView runs onInit, which wires the views, calls the init hook,
 * asks for the adapter and starts a load. As the request resolves, the load view switches between
 * progress, error with reload, no data and hidden.
 */
package com.welnoria.app.dynamic.ui.league;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.view.pulllistview.PullPinnedHeaderListItem;
import com.welnoria.app.widget.pinnedlistview.PullPinnedHeaderListView;
import com.welnoria.app.widget.CstLoadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共的Fragment基类，主要处理PullPinnedHeaderListView的操作(除了item) 赛程、射手榜等...
 */
public abstract class LeagueItemBaseFragment extends BaseFragment {
	protected PullPinnedHeaderListView listView;
	protected CstLoadView loadView;
	protected List<PullPinnedHeaderListItem> list;
	protected LeagueItemBaseAdapter adapter;
	protected View rootView;
	private String TAG = "LeagueItemBaseFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.league_item_base_fragment, null);
		onInit();
		return rootView;
	}

	/**
	 * 初始化方法，子类可以通过重写此方法对界面进行处理，无需全部都重写
	 */
	protected void onInit() {
		if (rootView != null) {
			listView = (PullPinnedHeaderListView) rootView
					.findViewById(R.id.league_item_base_fragment_listview);
			loadView = (CstLoadView) rootView
					.findViewById(R.id.league_item_base_fragment_loadview);

			// Load-more is off and pull-refresh is on; here, only the load view's reload callback
			// runs load again.
			listView.setEnableLoadMore(false);
			listView.setEnablePullRefresh(true);
			// Created before init and getAdapter so subclasses can build their adapter on this
			// same list, which onSuccessed fills.
			list = new ArrayList<PullPinnedHeaderListItem>();
			loadView.setOnReLoadListener(new CstLoadView.OnReloadListener() {
				@Override
				public void reLoad() {
					load();
				}
			});
			listView.setOnItemClickListener(getOnItemClickListener());
		}

		// The init hook runs after the views exist and before the adapter is requested.
		init();
		
		adapter = getAdapter();
		if (adapter != null) {
			listView.setAdapter(adapter);
		}
		load();
	}

	protected void init() {
		
	}

	private void load() {
		setLoadViewVisible(true, false, false);
		// The progress view shows first. The Ion callback then sends a null exception to
		// onSuccessed, and any exception to onFailured, which shows the error view with reload.
		Ion.with(getActivity()).load(getUrl()).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e == null) {
					onSuccessed(result);
				} else {
					onFailured();
				}
			}
		});
	}

	private void onSuccessed(JsonObject result) {
		if (result != null) {
			List<PullPinnedHeaderListItem> temp = parse(result);
			if (temp != null && list != null) {
				// Parsed rows are appended to the existing list, then the adapter is refreshed and
				// the load view hidden. A null result or a null parse shows the no-data view
				// instead.
				list.addAll(temp);
				notifyDataSetChanged();
				setLoadViewVisible(false, false, false);
			} else {
				setLoadViewVisible(false, false, true);
			}
		} else {
			setLoadViewVisible(false, false, true);
		}
		// Runs after every successful request, whether or not rows were added.
		onLigthHotTeam();
	}

	private void onFailured() {
		setLoadViewVisible(false, true, false);
	}

	protected void notifyDataSetChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 设置LoadView显示区别
	 * 
	 * @param isProgressbar
	 *            --是否显示进度条
	 * @param isException
	 *            --是否显示异常
	 * @param isNoData
	 *            --是否显示没有数据
	 */
	protected void setLoadViewVisible(boolean isProgressbar, boolean isException, boolean isNoData) {
		if (loadView != null) {
			loadView.setVisible(isProgressbar, isException, isNoData);
		}
	}

	protected void setLoadViewNoData(String content) {
		if (loadView != null) {
            loadView.setNoDataContent(content);
        }
	}

	/**
	 * 获取适配器， 主要处理自定义适配器不同数据返回给不同类型的适配器。 比如积分榜和射手榜就有区别。
	 */
	protected abstract LeagueItemBaseAdapter getAdapter();

	/**
	 * listview item的点击事件， 主要用于处理多种类型的item。 这个过程在子类中处理。
	 */
	protected abstract AdapterView.OnItemClickListener getOnItemClickListener();

	/**
	 * 获取相应要加载网络数据的地址
	 */
	protected abstract String getUrl();

	/**
	 * 解析网络返回来的json数据
	 * 
	 * @param response
	 */
	protected abstract List<PullPinnedHeaderListItem> parse(
			JsonObject response);
	/**
	 * Empty hook for subclasses, called at the end of onSuccessed.
	 */
	public void onLigthHotTeam() {
		
	}
}
