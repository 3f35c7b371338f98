/*
 * Hosts both the register and the forgot-password flow. onCreate reads the mode from the launching
 * intent's "key-int" extra. A missing or unknown mode brings a warning toast and a back press; a
 * valid one shows SendCodeFragment. The stored type then picks the banner title in setTopBanner
 * and the page name sent to MobclickAgent in onResume and onPause, and the phone number field lets
 * hosted fragments pass the number along.
 */
package com.welnoria.app.personal.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welnoria.app.R;
import com.welnoria.app.base.BaseActivity;
import com.welnoria.app.utils.ToastUtils;
import com.welnoria.app.widget.CstTopBanner;
import com.umeng.analytics.MobclickAgent;

public class RegisterActivity extends BaseActivity {

	/**
	 * Set in onCreate; it stays 0 when the intent has no extras, and every title and page-name
	 * check treats any value other than TYPE_REGISTER as the forgot-password case.
	 */
	private int type;
	public static final int TYPE_REGISTER=1;
	public static final int TYPE_FORGET_PWD=2;
	private String phoneNumber;
	
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * 获取当前是注册还是忘记密码功能
	 * @return 1：注册 ，2：忘记密码
	 */
	public int getType(){
		return type;
	}

	
	@Override
	protected void setTopBanner(CstTopBanner v) {
		if (v!=null) {
			String title;
			if (type==TYPE_REGISTER) {
				title="注册";
			}else{
				title="找回密码";
			}
			v.setCentre(null, title, null);
			v.setLeft(R.drawable.app_left, null, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		Bundle b=getIntent().getExtras();
		if (b==null) {
			super.onCreate(savedInstanceState);
			ToastUtils.showWarningToast(RegisterActivity.this, "非法跳转!");
			onBackPressed();
		}else{
			// A missing extra defaults to registration, so only an explicit value other than 1 or
			// 2 is rejected.
			type=b.getInt("key-int", TYPE_REGISTER);
			if (type!=TYPE_REGISTER&&type!=TYPE_FORGET_PWD) {
				super.onCreate(savedInstanceState);
				ToastUtils.showWarningToast(RegisterActivity.this, "非法跳转!");
				onBackPressed();
			}else{
				// super.onCreate runs on every branch before a toast, back press or fragment
				// replace.
				super.onCreate(savedInstanceState);
				replace(Fragment.instantiate(getApplication(),SendCodeFragment.class.getName()));
			}
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		String pageName;
		if (type==TYPE_REGISTER) {
			pageName="注册";
		}else{
			pageName="找回密码";
		}
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		String pageName;
		if (type==TYPE_REGISTER) {
			pageName="注册";
		}else{
			pageName="找回密码";
		}
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}

}
