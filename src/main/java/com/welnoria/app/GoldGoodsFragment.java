/*
 * Shows gold goods in a pull-to-refresh list fragment, with a bottom bar holding the user's
 * avatar, gold balance and a link to the user's own goods. Each response is parsed as a
 * GoldGoodsWrapper; parse passes the server's banner count to the adapter and returns the goods.
 * After the first successful load that follows a pull-down, the loaded list goes to
 * GoldGoodsAdapter.setRecommmendData, which splits off the banner goods.
 */
package com.welnoria.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welnoria.app.main.Constant;
import com.welnoria.app.dynamic.ui.savefragment.PullListSaveFragment;
import com.welnoria.app.model.GoldGoods;
import com.welnoria.app.model.update.GoldGoodsWrapper;
import com.welnoria.app.personal.MyGoldGoodsActivity;
import com.welnoria.app.personal.PersonalCenterHelper;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.utils.LoadImageHelper;
import com.welnoria.app.view.pulllistview.PullListAdapter;
import com.welnoria.app.widget.CircleImageView;

import java.util.List;

public class GoldGoodsFragment	extends PullListSaveFragment<GoldGoods> {

	private GoldGoodsAdapter adapter;

	private CircleImageView myIntegralIv;
	private TextView myIntegralTv;
	private TextView myGoods;
	private LinearLayout LlGoldGoodsMyIntegral;

	/**
	 * True at creation and after each pull-down; cleared once the banner split is done, so pages
	 * later loaded by pull-up are not split again.
	 */
	private boolean isAddPlaceHolderItem = true;


	@Override
	protected PullListAdapter<GoldGoods> getAdapter() {
		adapter = new GoldGoodsAdapter(getActivity(), list);
		return adapter;
	}

	@Override
	public void onStart() {
		// Reads the current PersonalCenterHelper.gold on every start; myIntegralTv is set in
		// onCreateView, which the fragment lifecycle runs before onStart.
		myIntegralTv.setText(PersonalCenterHelper.gold + "");
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		LlGoldGoodsMyIntegral = (LinearLayout) rootView.findViewById(R.id.app_pull_listview_fragment_bottom_layout);
		// With a non-null root, inflate attaches the bar to the bottom layout and returns that
		// layout, which initMyView then searches.
		View goldGoodsMyIntegralView = LayoutInflater.from(getActivity()).inflate(R.layout.gold_goods_my_integral, LlGoldGoodsMyIntegral);
		this.initMyView(goldGoodsMyIntegralView);
		listView.setDividerHeight(0);
		return view;
	}

	private void initMyView(View view) {
		myIntegralIv = (CircleImageView) view.findViewById(R.id.gold_goods_my_integral_iv);
		myIntegralTv = (TextView) view.findViewById(R.id.my_integer_tv);
		myGoods = (TextView) view.findViewById(R.id.gold_goods_my_goods);

		LoadImageHelper.loadFlagImageWithinCache(getActivity(), Constant.userImage, myIntegralIv,R.drawable.head);

		myIntegralTv.setText(PersonalCenterHelper.gold + "");
		myGoods.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				JumpUtils.toActivity(getActivity(), MyGoldGoodsActivity.class);
			}
		});
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {

			// Empty because each half of a row carries its own click listener, set in
			// GoldGoodsAdapter.setItem.
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
		};
	}

	@Override
	protected Class<GoldGoodsWrapper> getBeanClass() {
		return GoldGoodsWrapper.class;
	}

	@Override
	protected List<GoldGoods> parse(Object object) {
		// Returns null when the response is not a wrapper or has no data. A banner count of 0
		// removes the adapter's banner slot.
		if (object != null && object instanceof GoldGoodsWrapper) {
			GoldGoodsWrapper wrapper = (GoldGoodsWrapper) object;
			GoldGoodsWrapper.DataExtra dataExtra = wrapper.getData();
			if (dataExtra != null) {
				int vpSize = dataExtra.getBannerCount();
				if(adapter != null ){
					adapter.setVpSize(vpSize);
				}
				return dataExtra.getData();
			}
		}
		return null;
	}
	
	@Override
	protected void onPreparePullDown() {
		isAddPlaceHolderItem = true;
		super.onPreparePullDown();
	}

	@Override
	protected void afteronSuccessed(JsonObject jsonObject) {
		super.afteronSuccessed(jsonObject);
		// Example: a pull-down sets the flag, the first success splits off the banner and clears
		// the flag, and a later pull-up success leaves the list as loaded.
		if (isAddPlaceHolderItem) {
			adapter.setRecommmendData(list);
			isAddPlaceHolderItem = false;
		}
	}
	
	@Override
	protected String getUrl() {
		return "http://api.goods-shop.example/user/api/shop/list";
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
		return true ;
	}
	
	@Override
	protected String getPullDownTimeTag() {
		return getClass().getName();
	}
	
	@Override
	protected boolean isSaveTabStatus() {
		return true;
	}

}
