package com.welnoria.app.activity.ta;

import android.os.Bundle;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.welnoria.app.activity.base.pullsavefragment.PullSaveFragment;
import com.welnoria.app.adapter.AssociationAdapter;
import com.welnoria.app.model.Association;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class PersonalFollowFragment extends PullSaveFragment<Association,Association> {
	private AdapterView.OnItemClickListener onItemClickListener;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAddParaUdid(false);
	}

	@Override
	public PullListAdapter<Association> getPullListAdapter() {
		return new AssociationAdapter(getActivity(), list);
	}

	@Override
	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public Type getType() {
		return new TypeToken<DataListWrapper<Association>>() {
		}.getType();
	}

	@Override
	public String getUrl() {

		return "http://api.54qiumi.com/bbs/api/club/my";
	}

	@Override
	public Map<String, String> getParamsKV() {
		Map<String, String> map = new HashMap<String, String>();
		String uid = getArguments().getString("key_string");
		map.put("uid", uid);
		return map;
	}
	
}
