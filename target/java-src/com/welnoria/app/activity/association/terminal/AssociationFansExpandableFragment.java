package com.welnoria.app.activity.association.terminal;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.google.gson.reflect.TypeToken;
import com.welnoria.app.activity.apply.ApplyActivity;
import com.welnoria.app.activity.base.pullsavefragment.PullExpandableSaveFragment;
import com.welnoria.app.model.Association;
import com.welnoria.app.model.AssociationMember;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.User;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.widget.pinnedlistview.PullExpandableListAdapter;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups are shown as an expandable list, and onGroupClick returns true, so tapping a group never
 * collapses it.
 */
public class AssociationFansExpandableFragment extends
		PullExpandableSaveFragment<User, AssociationMember> implements
		ExpandableListView.OnGroupClickListener ,ExpandableListView.OnChildClickListener{
	private AssociationFansExpandableAdapter adapter;
	Association association;
	@Override
	public void onListViewInit() {
		super.onListViewInit();
		listView.setDivider(null);
		listView.setGroupIndicator(null);
		listView.setOnGroupClickListener(this);
		listView.setOnChildClickListener(this);
	}

	@Override
	public List<User> parse(DataWrapper<AssociationMember> dataWrapper) {
		List<User> list;
		// A null wrapper yields a null list and leaves the views untouched.
		if (dataWrapper == null) {
			list = null;
		} else {
			list = dataWrapper.getData().getMembers();
			// Chairmen go to the adapter separately. Only members are returned as the paged list
			// that backs group 2.
			if (dataWrapper.getData().getChairmans() != null) {
				if (adapter != null) {
					adapter.setManagers(dataWrapper.getData().getChairmans());
				}
			}
			// Groups 0 and 2 are expanded after every parse; group 1 has no children to show.
			listView.expandGroup(0);
			listView.expandGroup(2);
			listView.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		}
		return list;
	}

	@Override
	public PullExpandableListAdapter<User> getPullListAdapter() {
		// The adapter is kept in a field so parse can hand it the chairmen later.
		adapter= new AssociationFansExpandableAdapter(getActivity(),
				list);

		return adapter;
	}

	@Override
	public void onParseFailure() {

	}

	@Override
	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return null;
	}

	@Override
	public String getUrl() {
		return "http://api.fanclub.example/bbs/api/club/members";
	}

	@Override
	public Map<String, String> getParamsKV() {
		// This also stores the association that onGroupClick reads its id from.
		association =(Association) getArguments().getSerializable("key_bean");
		Map<String, String> params = new HashMap<String, String>();
		if(association != null){
			params.put("id", association.getId()+"");
		}
		return params;
	}

	@Override
	public Type getSubType() {
		 return new TypeToken<DataWrapper<AssociationMember>>() {
		 }.getType();
	}

	@Override
	public String getPullDownTimePrefKey() {
		return AssociationFansExpandableFragment.class.getName();
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Group ids equal positions, so 1 is the apply header. It opens ApplyActivity with the
		// association id as a string.
		if (id == 1) {
			Bundle b = new Bundle();
			b.putString("key_string", association.getId()+"");
			JumpUtil.toActivity(getActivity(), ApplyActivity.class, b, true,
					false);
		}

		return true;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		return false;
	}

	@Override
	public void setDataNoneView() {
		// An empty result still shows the list, so the fixed group headers stay visible.
		listView.setVisibility(View.VISIBLE);
		loadView.setVisibility(View.GONE);
	}

}
