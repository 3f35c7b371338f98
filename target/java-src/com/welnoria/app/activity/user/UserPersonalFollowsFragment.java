package com.welnoria.app.activity.user;

import android.os.Bundle;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welnoria.app.activity.base.pullsavefragment.PullSaveFragment;
import com.welnoria.app.adapter.UserFollowAdapter;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.User;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class UserPersonalFollowsFragment extends PullSaveFragment<User, User>{

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
    @Override
    public List<User> parse(JsonObject o) {
        return null;
    }

    @Override
    public List<User> parse(DataWrapper<User> wrapper) {
        return null;
    }

    @Override
    public PullListAdapter<User> getPullListAdapter() {
        return new UserFollowAdapter(getActivity(), list);
    }

	@Override
	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return null;
	}

	@Override
	public String getUrl() {
	    return "http://api.forum.example/user/api/friend/list";
	}

	@Override
	public Map<String, List<String>> getParams() {
		return null;
	}

	@Override
	public void initDataView(boolean isCreate) {

	}
	@Override
	public Type getType() {
		return new TypeToken<DataListWrapper<User>>() {}.getType();
	}
	@Override
	public Type getSubType() {
		return null;
	}

	@Override
	public Class<? extends DataWrapper<User>> getBeanClass() {
		return null;
	}
    @Override
    public boolean isSavePagerInstance() {
        return true;
    }
}
