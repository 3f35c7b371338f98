package com.welnoria.app.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welnoria.app.GoldGoodsFragment;
import com.welnoria.app.R;
import com.welnoria.app.base.BaseActivity;
import com.welnoria.app.personal.integral.IntegralRuleActivity;
import com.welnoria.app.widget.CstTopBanner;

/**
 * 金币商城Activity
 */
public class GoldGoodsActivity extends BaseActivity {
	private GoldGoodsFragment fragment;

	@Override
	protected void setTopBanner(CstTopBanner v) {
		v.setLeft(R.drawable.btn_back, null, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Left button goes back; the right button opens the integral rules screen.
		v.setCentre(null, "积分商城", null);
		v.setRight(R.drawable.btn_money_resolve, null, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GoldGoodsActivity.this, IntegralRuleActivity.class);
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = (GoldGoodsFragment) Fragment.instantiate(this, GoldGoodsFragment.class.getName());
		Bundle bundle = new Bundle();
		// Selects the fragment's loading mode, the same flag PersonalCenterFragmentPagerAdapter
		// sets for its pages.
		bundle.putBoolean("transfter_first_load", true);
		fragment.setArguments(bundle);
		// A fresh fragment instance is built every time onCreate runs.
		replace(fragment);
	}

}
