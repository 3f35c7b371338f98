/*
 * Hosts the personal center page, passing lifecycle and activity results to PersonalCenterHelper.
 * The root view is kept across view recreation. Each time the view is created, it fetches the
 * banner list into the static map, keyed by banner number, and then sends the
 * "com.welnoria.app.topbannner" broadcast so other screens can read the map. Analytics page
 * tracking starts in onResume and ends in onPause.
 */
package com.welnoria.app;

import com.welnoria.app.main.MApplication;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.model.update.BannerSource;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.personal.PersonalCenterHelper;
import com.welnoria.app.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalCenterUpgradeFragment extends BaseFragment {
	public static final String KEY_PREFERENCE_UNREAD_MESSAGE = "unread_message";

	private String TAG = "PersonalCenterFragment";
	private PersonalCenterHelper helper;
	private View rootView;
	/**
	 * Shared with other fragments. It is null until the first successful banner load, and each
	 * success replaces the whole map before the broadcast is sent.
	 */
	public static Map<Integer, String> map;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper is created here, before onCreateView, which needs it.
		helper = new PersonalCenterHelper(getActivity(), this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Context ctxWithTheme = new ContextThemeWrapper(
				getActivity(), R.style.Theme_PageIndicatorDefaults_personal_final);
		LayoutInflater localLayoutInflater = inflater
				.cloneInContext(ctxWithTheme);
		// The view is inflated and bound to the helper only once. A reused view is detached from
		// its old parent first, because a view with a parent cannot be added to another container.
		if (rootView == null) {
			rootView = localLayoutInflater.inflate(
					R.layout.personal_center_upgrade_fragment, null);
			helper.onCreateView(rootView);
		} else {
			ViewGroup mViewGroup = (ViewGroup) rootView.getParent();
			if (mViewGroup != null) {
				mViewGroup.removeView(rootView);
			}
		}
		// The banner is fetched on every view creation, including when a cached view is reused.
		loadTopBannerBackgroud();
		return rootView;
	}

	private void loadTopBannerBackgroud() {
		Builders.Any.B params = Ion
				.with(PersonalCenterUpgradeFragment.this)
				.load("http://api.sportsapp.example/bbs/api/column/banner");
		// The query carries the app version and a requested size of 400 by 100.
		params
				.addQuery("appv", MApplication.versionName).addQuery("w", "400")
				.addQuery("h", "100")
				.as(new TypeToken<DataListWrapper<BannerSource>>() {
				})
				.setCallback(
						new FutureCallback<DataListWrapper<BannerSource>>() {

							@Override
							public void onCompleted(Exception e,
									DataListWrapper<BannerSource> result) {
								if (null != e) {
									e.printStackTrace();
								} else {
									// Code 0 means success. Any other code shows the server's
									// message in a long toast, and a network error is only logged.
									if (result.getCode() == 0) {
										List<BannerSource> banners = result
												.getData();
										LogUtil.i(TAG, "result  " + result);
										LogUtil.i(TAG, "banners  " + banners);
										// A fresh map is filled before the broadcast so receivers
										// see the full set; if two banners share a number, the
										// later one wins.
										map = new HashMap<Integer, String>();
										for (BannerSource bannerSource : banners) {
											map.put(bannerSource.getNum(),
													bannerSource.getImg());

										}

										// Receivers such as StandPointFragment read the map in
										// response to this action.
										Intent intent = new Intent(
												"com.welnoria.app.topbannner");
										getActivity()
												.sendBroadcast(
														intent);

										LogUtil.i(TAG, "发广播 了  " + map);

									} else {
										LogUtil.i(TAG, result.getMessage());
										Toast.makeText(
												getActivity(),
												result.getMessage(),
												Toast.LENGTH_LONG).show();
									}

								}
							}

						});
	}

	@Override
	public void onStart() {
		super.onStart();
		helper.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		helper.onResume();
		// Page tracking starts here and ends in onPause, so the pair covers exactly the time the
		// page is visible.
		MobclickAgent.onPageStart("个人中心");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("个人中心");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		LogUtil.d(TAG, "onActivityResult");
		if (helper != null)
			helper.onActivityResult(requestCode, resultCode, intent);
	}

	public interface OnUnReadMessageCallBack {
		public void onUnreadMessage(int unreadMessageNum);
	}

	public PersonalCenterHelper getHelper() {
		return helper;
	}

}
