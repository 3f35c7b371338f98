package com.welnoria.app.personal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welnoria.app.MyGoldGoodsFragment2;
import com.welnoria.app.R;
import com.welnoria.app.base.BaseActivity;
import com.welnoria.app.widget.CstTopBanner;

/**
 * 我的商品activity
 */
public class MyGoldGoodsActivity extends BaseActivity {
	private MyGoldGoodsFragment2 fragment;

	@Override
	protected void setTopBanner(CstTopBanner v) {
		v.setLeft(R.drawable.btn_back, "", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Only a back button and a title; no right button is set.
		v.setCentre(null, "我的礼品", null);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = (MyGoldGoodsFragment2) Fragment.instantiate(this, MyGoldGoodsFragment2.class.getName());
		Bundle bundle = new Bundle();
		// Same loading-mode flag the other gold goods screens pass to their fragments.
		bundle.putBoolean("transfter_first_load", true);
		fragment.setArguments(bundle);
		replace(fragment);
	}

}
