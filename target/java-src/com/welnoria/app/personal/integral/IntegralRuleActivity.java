package com.welnoria.app.personal.integral;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.welnoria.app.R;
import com.welnoria.app.base.BaseActivity;
import com.welnoria.app.widget.CstTopBanner;

/**
 * Shows the points rules list with a back button and a "积分规则" title.
 */
public class IntegralRuleActivity extends BaseActivity{

	@Override
	protected void setTopBanner(CstTopBanner cstTopBanner) {
		cstTopBanner.setLeft(R.drawable.btn_back,null, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		cstTopBanner.setCentre(null, "积分规则", null);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("IntegralRuleActivity", "replace");
		// A new rules fragment is added on each onCreate.
		replace(new IntergralRuleFragment());
	}
	
	
}
