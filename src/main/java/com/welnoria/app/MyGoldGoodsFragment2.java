/*
 * Shows the logged-in user's gold-exchange goods as a pull-down/pull-up list, using
 * MyGoldGoodsAdapter's two-per-row layout. Requests go to a shop endpoint with the login token
 * appended. The response is read as a MyGoldGoodsWrapper and unwrapped in parse. The remaining
 * hooks turn on pull-down, pull-up, and saved pager and tab state.
 */
package com.welnoria.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.welnoria.app.dynamic.ui.savefragment.PullListSaveFragment;
import com.welnoria.app.model.GoldGoods;
import com.welnoria.app.model.update.MyGoldGoodsWrapper;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.view.pulllistview.PullListAdapter;

import java.util.List;

/*
 * 我的――金币商品
 */
public class MyGoldGoodsFragment2 extends PullListSaveFragment<GoldGoods> {
	private MyGoldGoodsAdapter adapter;
	private boolean isAddPlaceHolderItem = true;
	@Override
	protected PullListAdapter<GoldGoods> getAdapter() {
		// The adapter is built over the fragment's own list field, so both share the same goods
		// data.
		adapter = new MyGoldGoodsAdapter(getActivity(), list);
		return adapter;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Zero divider height, because each row already lays out its own two items.
		listView.setDividerHeight(0);
		return view;
	}
	
	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return null;
	}

	@Override
	protected Class<MyGoldGoodsWrapper> getBeanClass() {
		return MyGoldGoodsWrapper.class;
	}

	@Override
	protected List<GoldGoods> parse(Object data) {
		List<GoldGoods> list = null;
		// Any other response object yields null instead of a list.
		if (data != null && data instanceof MyGoldGoodsWrapper) {
			list = ((MyGoldGoodsWrapper) data).getData();
		}
		return list;
	}
	
	@Override
	protected void onPreparePullDown() {
		// Set back to true before each pull-down, then the base class's pull-down preparation
		// runs.
		isAddPlaceHolderItem = true;
		super.onPreparePullDown();
	}
	

	@Override
	protected void afteronSuccessed(JsonObject jsonObject) {
		super.afteronSuccessed(jsonObject);
	}
	
	@Override
	protected String getUrl() {
		// The login token is appended as the token query parameter.
		String url = "https://api.app.example/user/api/shop/my?token=" + AccountHelper.getLoginToken();
		return url;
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
		// The class name is the key for this list's last pull-down time.
		return this.getClass().getName();
	}

	@Override
	protected boolean isSaveTabStatus() {
		return true;
	}

}
