package com.welnoria.app.activity.home;

import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welnoria.app.activity.base.pullsavefragment.PullSaveFragment;
import com.welnoria.app.adapter.GoldGoodsAdapter;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.GoldGoods;
import com.welnoria.app.model.GoldGoodsExtra;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class SallFragment extends PullSaveFragment<GoldGoods, GoldGoodsExtra> {
	@Override
	public void initDataView(boolean isCreate) {
	}

	@Override
	public Class<? extends DataWrapper<GoldGoodsExtra>> getBeanClass() {
		return null;
	}

	@Override
	public Map<String, List<String>> getParams() {
		return null;
	}

	@Override
	public List<GoldGoods> parse(JsonObject o) {
		return null;
	}

	@Override
	public List<GoldGoods> parse(DataWrapper<GoldGoodsExtra> object) {
		// A null response yields null; otherwise the inner data list is returned as it is.
		return object != null ? object.getData().getData() : null;
	}

	@Override
	public Type getType() {
		return null;
	}

	@Override
	public Type getSubType() {
		// The anonymous subclass keeps the full generic type, so Gson can read the GoldGoodsExtra
		// wrapper.
		return new TypeToken<DataWrapper<GoldGoodsExtra>>(){}.getType();
	}

	@Override
	public PullListAdapter<GoldGoods> getPullListAdapter() {
		GoldGoodsAdapter adapter = new GoldGoodsAdapter(getActivity(), list);
		return adapter;
	}

	@Override
	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return null;
	}

	@Override
	public String getUrl() {
		return "http://api.sportsforum.example/user/api/shop/list";
	}

	@Override
	public boolean isSavePagerInstance() {
		return true;
	}

	@Override
	public String getPullDownTimePrefKey() {
		// getClass() returns the runtime class, so each subclass gets its own key instead of
		// sharing this class's key.
		return getClass().getName();
	}

}
