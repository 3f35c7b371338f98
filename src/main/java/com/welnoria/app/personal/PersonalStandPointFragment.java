/*
 * Gives PullListSaveFragment the request URL, the response bean type and the parsing step it needs
 * to list a user's standpoint entries through a NewestAdapter. Both pull directions are turned on,
 * and pager and tab state are saved.
 */
package com.welnoria.app.personal;

import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.welnoria.app.dynamic.adapter.NewestAdapter;
import com.welnoria.app.dynamic.ui.savefragment.PullListSaveFragment;
import com.welnoria.app.model.Newest;
import com.welnoria.app.model.UserInfoWrapper;
import com.welnoria.app.view.pulllistview.PullListAdapter;

import java.util.List;

/**
 * Lists standpoint entries of the user whose id arrives in the "key-id" argument.
 */
public class PersonalStandPointFragment extends PullListSaveFragment<Newest> {

	private String TAG = "PersonalStandPointFragment";


	@Override
	protected PullListAdapter<Newest> getAdapter() {
		// The adapter wraps the base class's list field, so rows added by parse show up in it.
		return new NewestAdapter(getActivity(), list);
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return null;
	}

	@Override
	protected void onSuccessed(JsonObject jsonObject) {
		super.onSuccessed(jsonObject);
	}

	@Override
	protected Class getBeanClass() {
		return UserInfoWrapper.class;
	}

	@Override
	protected List<Newest> parse(Object arg) {
		List<Newest> newestList = null;
		// A null or non-UserInfoWrapper argument yields a null list.
		if (arg != null && arg instanceof UserInfoWrapper) {
			UserInfoWrapper firstList = (UserInfoWrapper) arg;
			newestList = firstList.getUserInfo().getStandpoint();
		}
		return newestList;
	}

	@Override
	protected String getUrl() {
		// The id is read with getInt, so it must be stored as an int; Bundle returns 0 when the
		// key is missing.
		return "http://api.sample.example/api/get_otherinfo.jsp?user_id=" + getArguments().getInt("key-id");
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
		// The class name is used as the tag, so every instance of this fragment shares one.
		return getClass().getName();
	}

	@Override
	protected boolean isSaveTabStatus() {
		return true;
	}
}
