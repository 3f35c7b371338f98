/*
 * Starts the app's home screen. onCreate records the network state in a shared flag, shows
 * MainFragment, asks the Umeng agent for an update check and sets translucent system bars. Back
 * must be pressed twice within one second to leave. Two helpers measure the status bar and the
 * action bar in pixels for manual layout under the translucent bars.
 */
package com.welnoria.app.activity.home;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.welnoria.app.activity.base.BaseFragmentActivity;
import com.welnoria.app.main.Constant;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.util.NetworkUtil;
import com.welnoria.app.util.SoftInputUtils;
import com.welnoria.app.util.ToastUtils;
import com.umeng.update.UmengUpdateAgent;

public class MainActivity extends BaseFragmentActivity {
	private String TAG = "MainActivity";
	private static final long TIME = 1000;
	private long time;

	MainFragment fragment;

	@Override
	public void setTopBanner() {
		getTopBanner().setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Seeding time here means a back press within a second of creation exits at once.
		time = System.currentTimeMillis();
		Constant.isNetworkConnected = NetworkUtil.isNetworkAvailable(this);
		if (!Constant.isNetworkConnected) {
			NetworkUtil.setNetworkMethod(this);
		}

		fragment = (MainFragment) Fragment.instantiate(MainActivity.this, MainFragment.class.getName());
        replace(fragment);
		
		// 检查版本
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(getApplication());
		initStutaBar();
	}

	// 连续按两次返回键就退出
	@Override
	public void onBackPressed() {
		long time2 = System.currentTimeMillis();
		// Example: a press at 5000 ms with time 2000 shows the toast and sets time to 5000. A
		// press at 5600 comes 600 ms later, under TIME, so the activity goes back.
		if ((time2 - time) < TIME) {
			super.onBackPressed();
		} else {
			time = time2;
			ToastUtils.show(MainActivity.this, "再按一次返回键退出");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SoftInputUtils.closedSoftInput(this);
	}

	public void initStutaBar() {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) { 
			// 透明状态栏
			LogUtil.i(TAG, " WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS-WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS ");
			
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}
	
	/**
	 * 手动适配沉浸式 获取系统状态栏高度
	 */
	public int getStatuBarHeight() {
		Class<?> c = null;
		int px = 0;

		try {
			// Reads the internal status_bar_height resource id by reflection; any failure is
			// caught and the method returns 0.
			c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			java.lang.reflect.Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			px = getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return px;
	}
	
	/**
	 * 手动适配沉浸式 获取actionbar高度
	 */
	public int getActionBarHeight() {
		TypedValue tv = new TypedValue();
		int actionBarHeight = 0;
		// Returns 0 when the theme does not define actionBarSize.
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv,true)) {
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
		}
		return actionBarHeight;
	}
}
