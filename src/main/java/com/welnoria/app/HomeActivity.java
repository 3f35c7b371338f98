package com.welnoria.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.base.BaseActivity;
import com.welnoria.app.main.Constant;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.User;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.utils.AppUtils;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.CstTopBanner;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.lang.reflect.Field;
import java.util.LinkedList;

public class HomeActivity extends BaseActivity {
	
	private String TAG = "HomeActivity";
	
	public static final String INTENT_FILTER_ACTION = "com.welnoria.app.topbannner";
    public static boolean isTerminalContinuous = true;
	public static LinkedList<Intent> intents = new LinkedList<Intent>();

	private long exitTime = 0;
	
	private HomeFragment fragment;
	
	@Override
	protected void setTopBanner(CstTopBanner v) {
		if(v != null){
			v.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		LogUtil.i(TAG, "***************  HomeActivity  onDestroy ***************  ");
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogUtil.i(TAG, "***************  HomeActivity  onCreate ***************  ");
		super.onCreate(savedInstanceState);
		Constant.appRunning = AppUtils.isRunning(getApplicationContext());
		fragment = (HomeFragment) Fragment.instantiate(this, HomeFragment.class.getName());
		replace(fragment);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(getApplication());//检查升级
		
		if(AccountHelper.isLogin()){	//如果登陆
			Ion.with(HomeActivity.this).load("http://api.sports-app.example/user/api/user/myInfo")
				.addQuery("token", AccountHelper.getLoginToken())
				.addQuery("udid", DevUtil.getDeviceId(HomeActivity.this))
				.noCache()
				.as(new TypeToken<DataWrapper<User>>(){})
				.setCallback(new FutureCallback<DataWrapper<User>>() {
					@Override
					public void onCompleted(Exception exception,
							DataWrapper<User> dataWrapper) {
						if(exception != null){
							exception.printStackTrace();
						}else if(dataWrapper != null){
							User userInfo = dataWrapper.getData();
							int code = dataWrapper.getCode();
							if(0 == code && userInfo != null){
								int unread = userInfo.getUnread();	//个人信息
								AccountHelper.uid = userInfo.getUid();
								SharedPreferences sp = getSharedPreferences("others", Context.MODE_PRIVATE);
								SharedPreferences.Editor ed = sp.edit();
								ed.putInt("unread_message", unread);
								ed.commit();
							}
						}
					}
				});
		}
	}

	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean flag = true;
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
			if((System.currentTimeMillis() - exitTime) > 2000){
				Toast.makeText(getApplicationContext(), getString(R.string.app_exit), Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			}else{
				finish();
				MobclickAgent.onKillProcess(this.getApplicationContext());
				System.exit(0);
			}
		}else{
			flag = super.onKeyUp(keyCode, event);
		}
		return flag;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		fragment.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	private void initStutaBar() {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			LogUtil.i(TAG, " WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS-WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS ");
			Window window = getWindow();
			window.setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
    }
    
    public int getStatusBarHeight() {
    	int statusBarHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
    }

    public int getActionBarHeight() {
    	TypedValue tv = new TypedValue();
    	int actionBarHeight = 0;
    	if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
    	return actionBarHeight;
    }
}
