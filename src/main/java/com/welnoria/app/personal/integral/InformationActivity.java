/*
 * Hosts the information-supplement screen: onCreate reads the goods id from the launching intent,
 * builds an InformationFragment with it and hands it to replace. The banner's right button saves
 * the typed fields and starts the fragment's submit-then-exchange chain, and the left button goes
 * back; both then close the soft keyboard. onResume and onPause report session timing to the
 * analytics agent.
 */
package com.welnoria.app.personal.integral;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welnoria.app.R;
import com.welnoria.app.base.BaseActivity;
import com.welnoria.app.util.SoftInputUtils;
import com.welnoria.app.widget.CstTopBanner;
import com.umeng.analytics.MobclickAgent;

public class InformationActivity extends BaseActivity
{
	
	final String TAG="InformationActivity";
	/**
	 * Assigned in onCreate after super.onCreate returns, so it can still be null when the banner
	 * listener is built; the right-button handler checks it before use.
	 */
	InformationFragment fragment;
	
	@Override
	protected void setTopBanner(CstTopBanner cstTopBanner)
	{
		if(cstTopBanner!=null)
		{
			cstTopBanner.setCentre(null,"信息补充",null);
			cstTopBanner.setLeft(R.drawable.btn_back,null, new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					onBackPressed();
					// 隐藏软键盘
					SoftInputUtils.closedSoftInput(InformationActivity.this);
				}
			});
			cstTopBanner.getRightImage().setVisibility(View.GONE);
			cstTopBanner.setRight(null, "确认兑换", new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					if (fragment!=null)
					{
						fragment.putSpfStrs();
						fragment.commitInfo();
						// 隐藏软键盘
						SoftInputUtils.closedSoftInput(InformationActivity.this);
					}
				}
			});
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		// With no "goodsId" extra the fragment gets null and later sends it as the gid parameter.
		fragment= new InformationFragment(i.getStringExtra("goodsId"));
		replace(fragment);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
