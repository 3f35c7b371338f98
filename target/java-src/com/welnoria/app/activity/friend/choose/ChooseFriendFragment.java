package com.welnoria.app.activity.friend.choose;

import android.os.Bundle;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welnoria.app.activity.base.pullsavefragment.PullSaveFragment;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.User;
import com.welnoria.app.model.Wrapper;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the user's friends for picking. Rows are Users, and the response type is a DataListWrapper
 * of User.
 */
public class ChooseFriendFragment extends PullSaveFragment<User, User>{
	
	private String url = "http://api.sample.example/user/api/friend/list";
	private AdapterView.OnItemClickListener onItemClickListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
	}

	@Override
	public void initDataView(boolean isCreate) {
	}

	@Override
	public List<User> parse(JsonObject jsonObject) {
		return null;
	}

	@Override
	public List<User> parse(DataWrapper<User> dataWrapper) {
		return null;
	}

	@Override
	public PullListAdapter<User> getPullListAdapter() {
		// The adapter wraps the inherited list, which the activity later scans for selected users.
		return new ChooseFriendAdapter(getActivity(), list);
	}

	@Override
	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public Map<String, List<String>> getParams() {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		List<String> list = new ArrayList<String>();
		return params;
	}

	@Override
	public Type getType() {
		// The anonymous TypeToken subclass keeps the generic User argument available at runtime.
		return new TypeToken<DataListWrapper<User>>(){}.getType();
	}

	@Override
	public Class<? extends Wrapper> getBeanClass() {
		return null;
	}

	@Override
	public boolean isSavePagerInstance() {
		return false;
	}

	@Override
	public Type getSubType() {
		return null;
	}


}
