/*
 * Hot-match list screen built on PullListSaveFragment. The base class loads hot_match.jsp into a
 * HotMatchParent, parse extracts its list, and HotMatchAdapter displays it. During init, two
 * header views are placed above the rows: a standpoint list header and a grid header. Every reload
 * or pull-down also refreshes them unless they are already loading, and the grid header stops
 * being reloaded once one of its loads has succeeded. Pull-down is enabled, pull-up is disabled,
 * pager and tab state are saved, and tapping a row opens the match screen for that row's id.
 */
package com.welnoria.app.dynamic.ui;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.welnoria.app.dynamic.adapter.HotMatchAdapter;
import com.welnoria.app.dynamic.ui.savefragment.PullListSaveFragment;
import com.welnoria.app.model.HotMatch;
import com.welnoria.app.model.HotMatchParent;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.view.pulllistview.PullListAdapter;

import java.util.List;

/**
 * 热门列表
 */
public class HotFragment extends PullListSaveFragment<HotMatch> {
	private String TAG = HotFragment.class.getSimpleName(); 
	private HotMacthHeadListView macthHeadListView;//网络加载
	private HotMatchHeadGridView matchHeadGridView;//网络加载
	private boolean isAddGridHeader;//是否添加了grid的header
	@Override
	protected void init() {
		super.init();
		// The headers are added after the base init. HotMacthHeadListView starts its own first
		// load from its constructor.
		addHeader();
	}
	private void addHeader(){
		macthHeadListView = new HotMacthHeadListView(getActivity(),listViewLoadListener);
		matchHeadGridView = new HotMatchHeadGridView(getActivity(),gridViewLoadListener);
		// The order of addition fixes the layout: the list header sits above the grid header.
		listView.addHeaderView(macthHeadListView);
		listView.addHeaderView(matchHeadGridView);
	}
	/*
	 * 加载PinnedHeaderListView
	 */
	private void loadMatchListView(){
		if(macthHeadListView!=null&&!macthHeadListView.isLoading()){
			macthHeadListView.onload();
		}
	}
	/*
	 * 加载PinnedHeaderGridView
	 */
	private void loadMatchGridView(){
		// isAddGridHeader becomes true after a successful grid load, so every later reload or
		// pull-down skips the grid.
		if(!isAddGridHeader&&matchHeadGridView!=null&&!matchHeadGridView.isLoading()){
			matchHeadGridView.onLoad();
		}
	}
	@Override
	protected void onReload() {
		super.onReload();
		loadMatchListView();
		loadMatchGridView();
	}
	@Override
	protected void onPullDown() {
		super.onPullDown();
		loadMatchListView();
		loadMatchGridView();
	}

	@Override
	protected void afteronSuccessed(JsonObject jsonObject) {
		super.afteronSuccessed(jsonObject);
	}

	@Override
	protected Class getBeanClass() {
		return HotMatchParent.class;
	}

	@Override
	protected List<HotMatch> parse(Object bean) {
		// Returns null when the bean is not a HotMatchParent.
		return bean!=null&&bean instanceof HotMatchParent?((HotMatchParent)bean).getLists():null;
	}

	@Override
	protected PullListAdapter getAdapter() {
		return new HotMatchAdapter(getActivity(), list);
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	@Override
	protected String getUrl() {
		return "http://api.sports.example/api/hot_match.jsp";
	}

	@Override
	protected boolean isSavePagerStatus() {
		return true;
	}

	@Override
	protected boolean isPullDown() {
		return true;
	}
	@Override
	protected boolean isPullUp() {
		return false;
	}
	@Override
	protected String getPullDownTimeTag() {
		// The class name serves as the key under which the last pull-down time is tracked.
		return getClass().getName();
	}
	@Override
	protected boolean isSaveTabStatus() {
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	private HotMacthHeadListView.LoadListener listViewLoadListener = new HotMacthHeadListView.LoadListener() {
		
		@Override
		public void onLoadResult(boolean isSuccessed) {
			if(isSuccessed){
				// After a successful header reload, the header's adapter is told that its in-place
				// list has changed.
				macthHeadListView.getAdapter().notifyDataSetChanged();
				macthHeadListView.getAdapter().notifyDataSetInvalidated();
			}
		}
	};
	private HotMatchHeadGridView.LoadListener gridViewLoadListener = new HotMatchHeadGridView.LoadListener() {
		
		@Override
		public void onLoadResult(boolean isSuccessed) {
			// Records the outcome, so a failed grid load is retried on the next reload or
			// pull-down.
			isAddGridHeader = isSuccessed;
		}
	};
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
			// The row id is used as the index into list, because the click index also counts the
			// two header views.
			int position = (int)id;
			if(list!=null&&position>=0&&list.size()>position&&list.get(position)!=null){
				JumpUtils.toMacthActivity(getActivity(), list.get(position).getId());
			}
		}
	};
}
