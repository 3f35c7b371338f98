/*
 * Shows the logged-in user's gold: the total in a banner above the list, and a list with one entry
 * per day. A receiver registered in onCreate and removed in onDestroy reacts to login by forcing a
 * pull-down refresh, and to logout by resetting to the empty view. getUrl yields a request address
 * only for a logged-in account. Otherwise it shows a not-logged-in prompt and returns null. parse
 * writes the total into both the banner and the shared AccountHelper.gold, then builds and sorts
 * the day list. The views used by setDataView and setDataNoneView are looked up in onListViewInit.
 */
package com.welnoria.app.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.welnoria.app.R;
import com.welnoria.app.activity.base.pullsavefragment.PullSaveFragment;
import com.welnoria.app.activity.integral.rule.IntegralRuleActivity;
import com.welnoria.app.adapter.GoldAdapter;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.Gold;
import com.welnoria.app.model.GoldsInDay;
import com.welnoria.app.model.GoldsInDayExtra;
import com.welnoria.app.util.AccountHelper;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GoldsFragment extends
		PullSaveFragment<GoldsInDay, GoldsInDayExtra> {
	private String TAG = "GoldsFragment";
	private View line;
	private TextView tvGold;
	private ImageView ivHelp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registering here and unregistering in onDestroy ties the receiver to this fragment's
		// lifetime; both calls go through getActivity, so an activity must be attached at each
		// point.
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		// This action text must equal LoginFragment.WELNORIA_ACTION_LOGIN exactly, spelling
		// included, or its login broadcasts are not received here.
		filter.addAction("WELNORIA_ACIION_LOGIN");
		filter.addAction("WELNORIA_ACTION_LOGOUT");
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	protected void onListViewCreate(View rootView) {
		super.onListViewCreate(rootView);
		if (listView != null) {
			// The cast assumes the list's parent is a FrameLayout; any other parent makes it throw
			// ClassCastException.
			FrameLayout.LayoutParams fLayoutParams = (FrameLayout.LayoutParams) listView
					.getLayoutParams();
			// Converts 40dp into pixels for the list's top margin; at a display density of 2.0
			// this gives 80 pixels left free above the list.
			int topmargin = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 40, getActivity()
							.getResources().getDisplayMetrics());
			fLayoutParams.setMargins(0, topmargin, 0, 0);
			listView.setLayoutParams(fLayoutParams);

			listView.getHeaderView().getLayoutParams();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public void onListViewInit() {
		super.onListViewInit();
		if (listView != null) {
			// line and tvGold are assigned only here, so setDataView, setDataNoneView and the
			// total display in parse depend on this running first.
			RelativeLayout goldLayout = (RelativeLayout) rootView
					.findViewById(R.id.gold_banner);
			goldLayout.setVisibility(View.VISIBLE);
			line = rootView.findViewById(R.id.line);
			tvGold = (TextView) rootView.findViewById(R.id.tv_golds);
			ivHelp = (ImageView) rootView.findViewById(R.id.iv_help);
			// The help icon opens the rules screen only for a logged-in user; when logged out a
			// tap does nothing.
			ivHelp.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (AccountHelper.isLogin(getActivity())) {
						JumpUtil.toActivity(getActivity(),
								IntegralRuleActivity.class, null, false, false);
					}
				}
			});
		}
	}

	@Override
	public List<GoldsInDay> parse(DataWrapper<GoldsInDayExtra> rtn) {
		List<GoldsInDay> datas = null;
		// Returns null when the response or its data is missing; otherwise builds the day list
		// from the extra payload.
		if (rtn != null && rtn.getData() != null) {
			datas = new ArrayList<GoldsInDay>();

			GoldsInDayExtra extra = rtn.getData();

			// 总积分
			Map<String, Integer> gold = extra.getGold();
			// The total is read under the key gold; when that key is absent, neither the banner
			// text nor AccountHelper.gold changes.
			if (gold != null && gold.containsKey("gold")) {
				int scope = gold.get("gold");
				// parse can run when the fragment is no longer attached; the view update is
				// skipped then, but the shared AccountHelper.gold is still written.
				if(isAdded()&& getActivity()!=null){
					tvGold.setText(scope + "");
					tvGold.setTextColor(getActivity().getResources().getColor(
							R.color.app_secondary));
				}
				
				AccountHelper.gold = scope;
			}

			// 每日的积分数
			Map<String, List<Gold>> sumGoldMap = extra.getList();
			if (sumGoldMap != null) {

				// Each date key becomes one GoldsInDay holding that date's gold list; a map with
				// three keys yields three entries, in the map's iteration order until sorted.
				Set<String> keys = sumGoldMap.keySet();
				Iterator<String> iterator = keys.iterator();
				while (iterator.hasNext()) {
					String datetime = iterator.next();
					GoldsInDay goldDataInDay = new GoldsInDay();
					goldDataInDay.setDate(datetime);
					List<Gold> goldList = sumGoldMap.get(datetime);

					goldDataInDay.setGolds(goldList);
					datas.add(goldDataInDay);
				}

				// Sorting uses GoldsInDay's natural ordering, so display order comes from its
				// compareTo and not from the map's key order.
				Collections.sort(datas);
				LogUtil.i(TAG, datas.toString());
			} else {
				// A missing per-day map discards the list built so far and returns null, even
				// though the total above has already been applied.
				datas = null;
			}
		}
		return datas;
	}

	@Override
	public PullListAdapter<GoldsInDay> getPullListAdapter() {
		return new GoldAdapter(getActivity(), list);
	}

	@Override
	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return null;
	}

	@Override
	public String getUrl() {
		// When logged out, fills loadView with the not-logged-in image and message and returns
		// null in place of a URL.
		if (AccountHelper.isLogin(getActivity())) {
			return "http://api.app.example/user/api/gold/gold";
		} else {
			loadView.setVisibility(View.VISIBLE);
			loadView.getIvExcption().setImageResource(
					R.drawable.img_mine_notlogin);
			loadView.getTvException().setText("登录后才能获取积分");
			return null;
		}
	}

	@Override
	public Type getSubType() {
		// The Gson type token makes the response deserialise as DataWrapper of GoldsInDayExtra,
		// which is the type parse receives.
		return new TypeToken<DataWrapper<GoldsInDayExtra>>() {
		}.getType();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Login triggers an automatic pull-down refresh; logout resets the banner and shows
			// the not-logged-in state through setDataNoneView.
			if (intent.getAction().equals("WELNORIA_ACIION_LOGIN")) {
				listView.onAutoPullDown();
			} else if (intent.getAction().equals("WELNORIA_ACTION_LOGOUT")) {
				setDataNoneView();
			}

		}
	};

	@Override
	public void setDataView() {
		super.setDataView();
		line.setVisibility(View.VISIBLE);
	}

	@Override
	public void setDataNoneView() {
		// Resets the total to a dash in the secondary text colour and hides the divider; the
		// not-logged-in prompt is added only when no account is logged in, so other empty states
		// keep the base view.
		super.setDataNoneView();
		line.setVisibility(View.GONE);
		tvGold.setText("-");
		tvGold.setTextColor(getActivity().getResources().getColor(
				R.color.text_secondary));
		if(!AccountHelper.isLogin(getActivity())){
			loadView.setVisibility(View.VISIBLE);
			loadView.getIvExcption().setImageResource(
					R.drawable.img_mine_notlogin);
			loadView.getTvException().setText("登录后才能获取积分");
		}
	}
}
