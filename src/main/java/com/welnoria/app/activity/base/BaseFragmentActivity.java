/*
 * Base screen that places a TopBanner above a content area and hosts fragments in base_replace.
 * onCreate sets the layout, finds the banner, calls the overridable setTopBanner, then the onReq
 * hook, then registers a push receiver that is unregistered in onDestroy. Because setTopBanner
 * runs inside super.onCreate, a subclass must set any field that its override reads before it
 * calls super.onCreate. The push SDK is told about each resume and pause so the two calls stay
 * paired.
 */
package com.welnoria.app.activity.base;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.welnoria.app.R;
import com.welnoria.app.broadcast.receiver.NotificationReceiver;
import com.welnoria.app.utils.JumpUtils;

public abstract class BaseFragmentActivity extends FragmentActivity {
	private String TAG = "BaseFragmentActivity";
	/**
	 * The handler is static, so every subclass instance shares it, and its handleMessage ignores
	 * every message.
	 */
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};

	private RelativeLayout layoutContent;
	private TopBanner topBanner;

	private NotificationReceiver pushReceiver;

	private String isPushActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		topBanner = (TopBanner) findViewById(R.id.top_banner);
		layoutContent = (RelativeLayout) findViewById(R.id.base_content);

		// This runs after setContentView, because getTopBanner returns null until the banner has
		// been found.
		setTopBanner();
		onReq(); // 网络请求
		// 注册推送消息监听广播
		registerPushReceiver();
	}

	public void onReq() {// 网络请求接口
	}

	/**
	 * Subclasses override this to add to the banner and should call super to keep the back button.
	 */
	public void setTopBanner() {// 左侧按钮返回

		getTopBanner().getIvLeftFirst().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
	}

	/**
	 * 保存状态，被系统结束缓存的时候调用
	 * 
	 * @param outState
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * 数据恢复 被系统结束缓存的时候调用
	 * 
	 * @param savedInstanceState
	 */

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * 替换主内容
	 * 
	 * @param fragment
	 */
	protected void replace(Fragment fragment) {
		// A null fragment is ignored. commitAllowingStateLoss lets the swap happen even after the
		// state has been saved, but then the swap may not survive a restore.
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.base_replace, fragment)
					.commitAllowingStateLoss();
		}
	}

	/**
	 * inflate布局替换当前显示的布局
	 * 
	 * @param layout
	 */
	protected void inflateContentLayout(int layout) {
		// Passing layoutContent as the root attaches the inflated layout inside it, so repeated
		// calls stack layouts rather than replace them.
		LayoutInflater.from(this).inflate(layout, layoutContent);
	}

	private void registerPushReceiver() {
		pushReceiver = new NotificationReceiver(this);
		IntentFilter msgFilter = new IntentFilter();
		// The filter accepts the proxied notification action and the notification-opened action.
		msgFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		msgFilter.addCategory("com.welnoria.app");
		msgFilter.addAction(AppBroadcastReceiver.NOTIFICATION_ACTION);
		msgFilter.addAction(JPushInterface.ACTION_NOTIFICATION_OPENED);
		registerReceiver(pushReceiver, msgFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		Intent mIntent = getIntent();
		if (mIntent != null) {
			// The class's simple name is recorded only when the intent carries notification=true,
			// so for example a WebActivity launched from a push stores "WebActivity".
			if (mIntent.getBooleanExtra("notification", false)) {
				isPushActivity = getClass().getSimpleName();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this); // 统计时长
	}

	/**
	 * 暂停应用时调用
	 */

	@Override
	protected void onStop() {
		Bundle outState = new Bundle();
		onSaveInstanceState(outState);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// This pairs with the registration in onCreate, and each activity instance registers its
		// own receiver.
		unregisterReceiver(pushReceiver);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back always finishes this activity directly, off version B's chain when it ends it.
		JumpUtils.back(this);
		// Calling finish instead of super.onBackPressed skips the framework's default back
		// handling, such as popping a fragment back stack.
		super.finish();
	}

	public RelativeLayout getLayoutContent() {
		return layoutContent;
	}

	public void setLayoutContent(RelativeLayout layoutContent) {
		this.layoutContent = layoutContent;
	}

	public TopBanner getTopBanner() {
		return topBanner;
	}

	public void setTopBanner(TopBanner topBanner) {
		this.topBanner = topBanner;
	}

}
