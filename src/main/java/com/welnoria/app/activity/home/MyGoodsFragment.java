/*
 * Registers a receiver for the login and logout broadcasts while the fragment exists, and
 * unregisters it in onDestroy. When no one is logged in, getUrl puts a logged-out picture and text
 * in the load view and returns no address. The load view's own text is saved first in
 * onListViewInit, so a login can put it back before pulling the list down again.
 */
package com.welnoria.app.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.welnoria.app.R;
import com.welnoria.app.activity.base.pullsavefragment.PullSaveFragment;
import com.welnoria.app.activity.user.LoginFragment;
import com.welnoria.app.activity.user.UserSettingFragment;
import com.welnoria.app.adapter.MyGoldGoodsAdapter;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.model.GoldGoods;
import com.welnoria.app.util.AccountHelper;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.lang.reflect.Type;

/**
 * 我的礼品: the goods the logged-in user has exchanged, two per row. The request carries the
 * user's token; without a login nothing is requested, a login loads the list again and a
 * log-out empties it.
 */
public class MyGoodsFragment extends PullSaveFragment<GoldGoods, GoldGoods> {

	/** The load view's own words, which the logged-out words replace until a login. */
	private CharSequence noneText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter(LoginFragment.WELNORIA_ACTION_LOGIN);
		filter.addAction(UserSettingFragment.WELNORIA_ACTION_LOGOUT);
		// The receiver is held by the activity, so the unregister in onDestroy must match this
		// register.
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(LoginFragment.WELNORIA_ACTION_LOGIN)) {
				loadView.getTvException().setText(noneText);
				listView.onAutoPullDown();
			} else {
				// The list is emptied and redrawn first so no goods of the previous account stay
				// on screen.
				list.clear();
				adapter.notifyDataSetChanged();
				onRequest();
			}
		}
	};

	@Override
	public void initDataView(boolean isCreate) {
	}

	@Override
	public void onListViewInit() {
		// Read before super runs, so the load view's own text is kept to restore after a login.
		noneText = loadView.getTvException().getText();
		super.onListViewInit();
		if (listView != null) {
			listView.setDividerHeight(0);
		}
	}

	@Override
	public Type getType() {
		return new TypeToken<DataListWrapper<GoldGoods>>() {
		}.getType();
	}

	@Override
	public PullListAdapter<GoldGoods> getPullListAdapter() {
		return new MyGoldGoodsAdapter(getActivity(), list);
	}

	@Override
	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return null;
	}

	@Override
	public String getUrl() {
		if (AccountHelper.isLogin(getActivity())) {
			return "http://api.sportsforum.example/user/api/shop/my";
		} else {
			// A null address means no request is made; the load view shows the logged-out state
			// instead.
			loadView.setVisibility(View.VISIBLE);
			loadView.getIvExcption().setImageResource(R.drawable.img_mine_notlogin);
			loadView.getTvException().setText("登录后才能查看礼品");
			return null;
		}
	}

	@Override
	public boolean isSavePagerInstance() {
		return true;
	}

	@Override
	public String getPullDownTimePrefKey() {
		// The class name keys the stored pull-down time.
		return getClass().getName();
	}
}
