/*
 * Loads the square list from a fixed URL into an expandable list whose groups are kept open. The
 * base class fetches and parses the response through getType and parse, and getAdapter builds the
 * adapter over the shared list. Once data has arrived, afteronSuccessed expands every group and
 * refreshes the adapter.
 */
package com.welnoria.app.standpoint;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welnoria.app.R;
import com.welnoria.app.dynamic.ui.savefragment.PullExpandableListSaveFragment;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.model.SquareGroup;
import com.welnoria.app.widget.pinnedlistview.PullExpandableListAdapter;

import java.lang.reflect.Type;
import java.util.List;

public class SquareGroupUpgradeFragment extends PullExpandableListSaveFragment<SquareGroup>
		implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {
	private List<SquareGroup> sgroups;

	private SquareUpgradePullExpandableAdapter adapter;

	@Override
	protected void init() {
		// The list view is styled and given both click listeners before super.init runs.
		if (listView != null) {
			listView.setDivider(null);
			listView.setGroupIndicator(null);
			listView.setOnGroupClickListener(this);
			listView.setOnChildClickListener(this);
			listView.setBackgroundColor(getResources().getColor(
					R.color.gray_bg));
		}
		super.init();
	}

	@Override
	protected PullExpandableListAdapter<SquareGroup> getAdapter() {
		// The adapter is kept in a field so afteronSuccessed can notify it later. It wraps the
		// same list that this fragment fills.
		adapter=new SquareUpgradePullExpandableAdapter(getActivity(), list);
		return adapter;
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return null;
	}

	@Override
	protected Class getBeanClass() {
		return null;
	}

	@Override
	public Type getType() {
		return new TypeToken<DataListWrapper<SquareGroup>>() {
		}.getType();
	}
	

	@Override
	protected void afteronSuccessed(JsonObject jsonObject) {
		// Every group is expanded on each successful load, so all rows of squares show without
		// tapping a header.
		for (int i = 0; i < list.size();i++) {
				listView.expandGroup(i);			
		}
		//重新传入一遍数据
		adapter.notifyDataSetChanged();
		super.afteronSuccessed(jsonObject);
	}
	@Override
	protected List<SquareGroup> parse(Object o) {
		// A null response object gives a null list instead of throwing.
		return o != null ? ((DataListWrapper<SquareGroup>) o).getData() : null;
	}
	@Override
	protected String getUrl() {
		return "http://api.fanforum.example/bbs/api/square/list";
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
		return true;
	}

	@Override
	protected String getPullDownTimeTag() {
		return getClass().getName();
	}

	@Override
	protected boolean isSaveTabStatus() {
		return true;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning true consumes the click, so tapping a header never collapses its group.
		return true;
	}
}
