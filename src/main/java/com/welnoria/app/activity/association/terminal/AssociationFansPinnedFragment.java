/*
 * Builds the combined list for AssociationFansPinneAdapter from the members endpoint, using the
 * club id from the "key_bean" argument. On the first load, parse places a chairmen header, the
 * chairmen, an apply placeholder and a fans header, in that order, ahead of the members, and
 * passes the chairmen to the adapter; later pages add only members. The adapter's position math
 * relies on that order and on exactly three placeholders. Tapping an item shows a toast with its
 * position and id.
 */
package com.welnoria.app.activity.association.terminal;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welnoria.app.activity.base.pullsavefragment.PullPinnedHeaderSaveFragment;
import com.welnoria.app.model.Association;
import com.welnoria.app.model.AssociationMember;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.User;
import com.welnoria.app.model.Wrapper;
import com.welnoria.app.util.ToastUtils;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssociationFansPinnedFragment extends PullPinnedHeaderSaveFragment<User, AssociationMember> {
	private AssociationFansPinneAdapter adapter;

	/**
	 * Each flag stops its placeholder from being added again once it has been added in this
	 * fragment instance.
	 */
	private boolean isAddPinnedFansItem = false;
	private boolean isAddPinnedFansMananger = false;
	private boolean isAddPinnedFansApply = false;
	private boolean isGetManager = false;

	private List<User> managers;

	@Override
	public List<User> parse(JsonObject jsonObject) {
		return null;
	}

	@Override
	public List<User> parse(DataWrapper<AssociationMember> dataWrapper) {
		List<User> temp;
		if (dataWrapper == null) {
			temp = null;
		} else {
			temp = new ArrayList<User>();
			if (isFirstLoad && !isAddPinnedFansMananger) {
				User headerManager = new User();
				// Header placeholders carry fansItemType 1 and use their title as the nickname;
				// the apply placeholder has type 0 and no name.
				headerManager.setFansItemType(1);
				headerManager.setNickname("球迷会会长");
				temp.add(headerManager);
				isAddPinnedFansMananger = true;
			}

			managers = dataWrapper.getData().getChairmans();
			// When the response has no chairmen the adapter is not told, so its row positions stay
			// at 0, 1 and 2.
			if (isFirstLoad && managers != null) {
				temp.addAll(managers);
				// The adapter must already exist from getPullListAdapter; setManagers makes its
				// next getCount recompute the row positions.
				adapter.setManagers(managers);
				isGetManager = true;
			}
			if (isFirstLoad && !isAddPinnedFansApply) {
				User itemApply = new User();
				itemApply.setFansItemType(0);
				temp.add(itemApply);
				isAddPinnedFansApply = true;
			}

			if (isFirstLoad && !isAddPinnedFansItem) {
				User appleAdd = new User();
				appleAdd.setNickname("粉丝");
				appleAdd.setFansItemType(1);
				temp.add(appleAdd);
				isAddPinnedFansItem = true;
			}

			List<User> fans = dataWrapper.getData().getMembers();
			temp.addAll(fans);

		}
		return temp;
	}

	@Override
	public PullListAdapter<User> getPullListAdapter() {
		// managers may still be null at this point; the adapter receives its chairmen later
		// through setManagers.
		adapter = new AssociationFansPinneAdapter(getActivity(), list,
				managers, null);
		return adapter;
	}

	@Override
	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View v,
					int position, long id) {
				ToastUtils.show(getActivity(), "position " + position + " id "
						+ id);
			}
		};
	}

	@Override
	public String getUrl() {
		return "http://api.fanclub.example/bbs/api/club/members";
	}

	@Override
	public Map<String, List<String>> getParams() {
		Association association = (Association) getArguments().getSerializable("key_bean");
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		List<String> list = new ArrayList<String>();
		// The "id" key is always sent, with an empty value list when there is no club bean.
		if (association != null) {
			list.add(association.getId() + "");
		}
		params.put("id", list);
		return params;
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
	public Type getSubType() {
		return new TypeToken<DataWrapper<AssociationMember>>() {
		}.getType();
	}

	@Override
	public boolean isSavePagerInstance() {
		return true;
	}
}
