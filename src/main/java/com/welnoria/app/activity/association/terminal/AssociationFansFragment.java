/*
 * Loads a club's members from the members endpoint into a flat pull-to-refresh list shown by
 * UserAdapter. The club id comes from the "key_bean" argument. parse takes the members of each
 * page and, on the first load or a pull-down refresh, appends the chairmen after them. The
 * JsonObject parse, bean class and type hooks return null, and results come through the
 * DataWrapper overload, typed by getSubType.
 */
package com.welnoria.app.activity.association.terminal;

import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welnoria.app.activity.base.pullsavefragment.PullSaveFragment;
import com.welnoria.app.adapter.UserAdapter;
import com.welnoria.app.model.Association;
import com.welnoria.app.model.AssociationMember;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.User;
import com.welnoria.app.model.Wrapper;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssociationFansFragment extends PullSaveFragment<User, AssociationMember> {

	@Override
	public List<User> parse(JsonObject jsonObject) {
		return null;
	}

	@Override
	public List<User> parse(DataWrapper<AssociationMember> dataWrapper) {
		List<User> list = dataWrapper.getData().getMembers();
		// Chairmen come with every page; they are added only for the first page (empty pageNo).
		if ((isFirstLoad || isPullDownRefresh) && dataWrapper.getData().getChairmans() != null) {
			// Chairmen go after the members, so they appear at the end of that page.
			list.addAll(dataWrapper.getData().getChairmans());
		}
		return list;
	}

	@Override
	public PullListAdapter<User> getPullListAdapter() {
		return new UserAdapter(getActivity(), list);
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
	public Map<String, List<String>> getParams() {
		Association association = (Association) getArguments().getSerializable("key_bean");
		// The "id" key is always sent; without a club bean its value list is empty.
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		List<String> list = new ArrayList<String>();
		if (association != null) {
			list.add(association.getId() + "");
		}
		params.put("id", list);
		return params;
	}

	@Override
	public void initDataView(boolean isCreate) {

	}

	@Override
	public Class<? extends Wrapper> getBeanClass() {
		return null;
	}

	@Override
	public Type getType() {
		return null;
	}

	@Override
	public boolean isSavePagerInstance() {
		return true;
	}

	@Override
	public String getPullDownTimePrefKey() {
		// The runtime class name keys the stored pull-down time, so each subclass gets its own
		// entry.
		return getClass().getName();
	}

	@Override
	public Type getSubType() {
		return new TypeToken<DataWrapper<AssociationMember>>() {
		}.getType();
	}
}
