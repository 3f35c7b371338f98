/*
 * Shows the user's gold balance, a sign-in button and a day-grouped gold history on top of a
 * pull-to-refresh fragment base. The base loads getUrl, which is null when logged out, into a
 * GoldWrapper. parse copies the balance into the shared PersonalCenterHelper.gold and turns the
 * date-keyed map into a sorted GoldDataInDay list for PersonalCenterGoldAdapter. A sign-in request
 * sets the shared PersonalCenterHelper.isSignUp flag, greys the button and refreshes the list.
 * Failures and empty results push the load view below a fixed-height header.
 */
package com.welnoria.app;

import com.welnoria.app.main.MApplication;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.dynamic.ui.savefragment.PullListSaveFragment;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.Gold;
import com.welnoria.app.model.update.GoldDataInDay;
import com.welnoria.app.model.update.GoldWrapper;
import com.welnoria.app.model.User;
import com.welnoria.app.personal.GoldGoodsActivity;
import com.welnoria.app.personal.PersonalCenterHelper;
import com.welnoria.app.personal.setting.LoginStateCallback;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.utils.ExpUtil;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.SettingUtils;
import com.welnoria.app.utils.ToastUtils;
import com.welnoria.app.view.pulllistview.PullListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PersonalCenterGoldFragment extends
		PullListSaveFragment<GoldDataInDay> implements View.OnClickListener {

	/**
	 * Header height in dp; initView converts it to pixels and stores the result in height.
	 */
	private final int TOP_HEIGHT = 100;
	/**
	 * Applied to topMargin as raw pixels, with no dp conversion.
	 */
	private final int LIST_MARGIN = 25;

	private int height;

	private String TAG = "PersonalCenterGoldFragment";


	private TextView goldTotal;

	private TextView signCount;

	private TextView goldExchange;

	@Override
	protected PullListAdapter getAdapter() {
		return new PersonalCenterGoldAdapter(getActivity(), list);
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return null;
	}

	@Override
	protected Class<GoldWrapper> getBeanClass() {
		return GoldWrapper.class;
	}

	protected void initView(View v) {
		super.initView(v);
		// COMPLEX_UNIT_DIP multiplies by screen density, so at a density of 2.0 the 100 dp header
		// becomes 200 px. This must run before getGoldTotalLayout, which reads height.
		height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				TOP_HEIGHT, getActivity().getApplicationContext()
						.getResources().getDisplayMetrics());
		listView.setDivider(null);
		// The cast assumes the list view's parent is a LinearLayout.
		LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) listView
				.getLayoutParams();
		mParams.topMargin = LIST_MARGIN;
		listView.setLayoutParams(mParams);

		getGoldTotalLayout();

		drawGoldProcessLineBg();

		goldTotal = (TextView) v.findViewById(R.id.personal_center_gold);

		signCount = (TextView) v.findViewById(R.id.personal_center_sign_in);
		// The button's background follows the shared sign-in flag: it uses the "off" drawable once
		// the user has signed in.
		if (PersonalCenterHelper.isSignUp) {
			signCount
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.btn_registration_off));

		} else {
			signCount.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_register));
		}

		goldExchange = (TextView) v
				.findViewById(R.id.personal_center_gold_exchange);
		goldExchange.setOnClickListener(this);
		signCount.setOnClickListener(this);

		// When the login state changes, the old account's rows and total are wiped and a refresh
		// follows. getUrl then gives the new account's URL, or null if logged out.
		SettingUtils.setLoginStateCallback(new LoginStateCallback() {

			@Override
			public void onLoginStateChanged() {
				list.clear();
				goldTotal.setText(0 + "");
				onAutoPullDownRefresh();

			}
		});

	}

	private void getGoldTotalLayout() {
		// The inflated header and pullTopLayout share one set of params, full width and height
		// pixels tall.
		pullTopLayout.setVisibility(View.VISIBLE);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.personal_center_gold_top_layout, null);

		LinearLayout.LayoutParams fl = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height);
		view.setLayoutParams(fl);
		pullTopLayout.setLayoutParams(fl);
		pullTopLayout.addView(view);

	}

	private void drawGoldProcessLineBg() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.personal_center_gold_bg, null);

		pullBackgroudLayout.addView(view);
	}

	@Override
	protected List<GoldDataInDay> parse(Object bean) {
		List<GoldDataInDay> golds = null;

		if (bean != null & bean instanceof GoldWrapper) {

			golds = new ArrayList<GoldDataInDay>();

			if (null == bean) {
				onFailured();
				golds = null;
			} else if (((GoldWrapper) bean).getData() == null) {
				onFailured();
				golds = null;
			} else {
				Map<String, Integer> map = ((GoldWrapper) bean).getData()
						.getGold();
				if (map != null) {
					LogUtil.i(TAG, ((GoldWrapper) bean).getData().getGold()
							.toString());
					// The balance changes only when a "gold" key is present; if it is absent, the
					// previous shared value is kept and shown.
					if (map.containsKey("gold")) {
						PersonalCenterHelper.gold = ((GoldWrapper) bean)
								.getData().getGold().get("gold");
					}
				}
				Map<String, List<Gold>> datas = ((GoldWrapper) bean).getData()
						.getList();
				if (null != datas) {
					LogUtil.i(TAG, datas.toString());

					// The total is updated only when the history map exists as well.
					goldTotal.setText(PersonalCenterHelper.gold + "");

					Set<String> keys = datas.keySet();
					LogUtil.i(TAG, keys.toString());
					for (String key : keys) {
						GoldDataInDay goldDay = new GoldDataInDay();
						goldDay.setDate(key);
						goldDay.setGolds(datas.get(key));
						golds.add(goldDay);
					}
					Collections.sort(golds);

					return golds;
				} else {
					onFailured();
					golds = null;
				}
			}

		}
		return golds;

	}

	@Override
	public void onClick(View v) {
		// Both buttons send logged-out users to login. A sign-in tap does nothing once the shared
		// flag says the user has already signed in today.
		switch (v.getId()) {
		case R.id.personal_center_sign_in:
			if (AccountHelper.isLogin()) {
				if (!PersonalCenterHelper.isSignUp) {
					sign();
				}
			} else {
				JumpUtils.toLoginActivity(getActivity());
			}

			break;
		case R.id.personal_center_gold_exchange:
			if (AccountHelper.isLogin()) {
				Bundle bundle = new Bundle();
				bundle.putInt("key-int", PersonalCenterHelper.gold);
				JumpUtils.toActivity(getActivity(), GoldGoodsActivity.class);
			} else {
				JumpUtils.toLoginActivity(getActivity());
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Posts the token and device id as form parameters and parses the reply as DataWrapper<User>.
	 * On error, the flag is left unset so the user can try again, and the toast is shown only
	 * while the fragment is still attached.
	 */
	public void sign() {

		Ion.with(getActivity())
				.load("https://api.sportsapp.example/user/api/exp/checkin")
				.setBodyParameter("token", AccountHelper.getLoginToken())
				.setBodyParameter("udid",
						DevUtil.getDeviceId(MApplication.getInstance()))
				.as(new TypeToken<DataWrapper<User>>() {
				}).setCallback(new FutureCallback<DataWrapper<User>>() {
					@Override
					public void onCompleted(Exception e,
							DataWrapper<User> users) {
						if (e != null) {
							e.printStackTrace();
							if (getActivity() != null) {
								ToastUtils.showNoNetworkToast(getActivity());
							}
							return;
						} else {
							// On success, the flag is set and the button greyed; the experience
							// tip is built from the reply, and the list refreshes to pick up the
							// new gold entry.
							PersonalCenterHelper.isSignUp = true;

							signCount
									.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.btn_registration_off));

							ExpUtil.onExpToastTips(users);
							onAutoPullDownRefresh();
						}
					}
				});

	}

	/**
	 * Hides the list and sets the load view's top margin to the header height so the header does
	 * not cover it. The cast assumes the load view sits in a RelativeLayout.
	 */
	protected void onFailured() {
		super.onFailured();
		listView.setVisibility(View.GONE);
		setLoadViewVisible(false, true, false);
		RelativeLayout.LayoutParams fl = (RelativeLayout.LayoutParams) getLoadView().getLayoutParams();
		fl.topMargin = height;
		getLoadView().setLayoutParams(fl);
	}

	@Override
	protected void onSuccessed(JsonObject jsonElement) {
		super.onSuccessed(jsonElement);
		// Checked after the base handling, so an empty result gets the same load view position as
		// a failure, but the list stays visible.
		if (list.size() == 0) {
			setLoadViewVisible(false, true, false);
			RelativeLayout.LayoutParams fl = (RelativeLayout.LayoutParams) getLoadView().getLayoutParams();
			fl.topMargin = height;
			getLoadView().setLayoutParams(fl);
		}
	}

	@Override
	protected String getUrl() {
		// The device id and login token go in the query string; a logged-out user gets null.
		if (AccountHelper.isLogin()) {
			return "https://api.sportsapp.example/user/api/gold/gold?udid="
					+ DevUtil.getDeviceId(getActivity()) + "&token="
					+ AccountHelper.getLoginToken();
		} else {
			return null;
		}

	}

	@Override
	protected boolean isSavePagerStatus() {
		return true;
	}

	@Override
	protected boolean isPullDown() {
		return true;
	}

	@Override
	protected boolean isPullUp() {
		return true;
	}

	@Override
	protected String getPullDownTimeTag() {
		return this.getClass().getName();
	}

	@Override
	protected boolean isSaveTabStatus() {
		return true;
	};

	public TextView getSignCount() {
		return signCount;
	}

}
