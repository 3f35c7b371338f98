package com.welnoria.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.base.BaseActivity;
import com.welnoria.app.main.Constant;
import com.welnoria.app.base.UrlAddress;
import com.welnoria.app.model.UserInfo;
import com.welnoria.app.model.UserInfoWrapper;
import com.welnoria.app.utils.AppUtils;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.utils.account.AccountUtils;
import com.welnoria.app.widget.CstTopBanner;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.LinkedList;

/**
 * 
 *@ClassName MainActivity   主FragmentActivity
 *
 */
@SuppressLint("NewApi")
public class MainActivity extends BaseActivity {
	public static String uid;
	public static boolean isTerminalContinuous = true;
	public static LinkedList<Intent> intents = new LinkedList<Intent>();

	private long exitTime = 0;
	private MainFragment fragment;
	private Bundle writerBundle;

	@Override
	protected void setTopBanner(CstTopBanner v) {
		if (v != null) {
			// 设置左按钮事件及图标
			v.setLeft(R.drawable.btn_personal, null, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					JumpUtils.toPersonalTerminalActivity(MainActivity.this, uid);
				}
			});
			// 设置中间文字
			v.setCentre(null, "赛事", null);
		}
	}

	protected void onStart() {
		if (AccountUtils.isLogin()) {
			boolean isnew = hasNewMessage();
			if (isnew) {
				setMessageIconVisible();
			} else {
				setMessageIconInvisible();
			}
		}

		super.onStart();
	}

	private boolean hasNewMessage() {
		SharedPreferences info = getSharedPreferences("others", Context.MODE_PRIVATE);
		int unread = info.getInt("unread_message", 0);
		return unread > 0;
	}

	private void setMessageIconVisible() {
		this.getTopBanner().getLeftRedDot().setVisibility(View.VISIBLE);
	}

	private void setMessageIconInvisible() {
		this.getTopBanner().getLeftRedDot().setVisibility(View.INVISIBLE);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constant.appRunning = AppUtils.isRunning(getApplicationContext());
		fragment = (MainFragment) Fragment.instantiate(
				getApplicationContext(), MainFragment.class.getName(), null);
		this.replace(fragment);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this.getApplication());
		if (AccountUtils.isLogin()) {
			Ion.with(MainActivity.this)
					.load(UrlAddress.PERSONAL_GET_USER_INFO)
					.addQuery("token", AccountUtils.getLoginToken())
					.addQuery("udid", DevUtil.getDeviceId(MainActivity.this))
					.noCache().as(UserInfoWrapper.class)
					.setCallback(new FutureCallback<UserInfoWrapper>() {

						@Override
						public void onCompleted(Exception e,
								UserInfoWrapper wrapper) {

							if (wrapper != null) {
								UserInfo userInfo = wrapper.getUserInfo();
								int code = wrapper.getCode();
								if (code == 0 && userInfo != null) {
									int unread = userInfo.getUnread();
									uid = userInfo.getUid();
									SharedPreferences info = getSharedPreferences(
											"others", Context.MODE_PRIVATE);
									SharedPreferences.Editor editor = info
											.edit();
									editor.putInt("unread_message", unread);
									editor.commit();

									if (hasNewMessage()) {
										setMessageIconVisible();
									} else {
										setMessageIconInvisible();
									}
								}
							}

						}

					});

		}
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {

		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			if (System.currentTimeMillis() - exitTime > 2000) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.app_exit), Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				MobclickAgent.onKillProcess(this.getApplicationContext());
				System.exit(0);
			}
			result = true;
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (100 == requestCode && Activity.RESULT_OK == resultCode && fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
		writerBundle = intent.getBundleExtra("save");
		if (writerBundle != null) {
			Log.i("MainActivity", "outstate  " + writerBundle.toString());
			fragment.setWriteBundle(writerBundle);
		}
		super.onNewIntent(intent);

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

}
