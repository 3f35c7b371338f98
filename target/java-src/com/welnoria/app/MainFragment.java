package com.welnoria.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.dynamic.ui.StandpointMainFragment;
import com.welnoria.app.main.MatchFragment;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.utils.account.AccountUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 主fragment
 * 
 * @ClassName MainFragment
 *
 */
public class MainFragment extends BaseFragment implements View.OnClickListener {

	private MatchFragment matchFragment;
	private StandpointMainFragment standpointFragment;
	private FragmentManager fragmentManager;
	private View matchLayout;
	private View writeLayout;
	private View tabbarLayout;
	private View standpointLayout;
	private int tabPosition = 0;
	private Bundle wb;
	private Fragment currentFragment;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main, container, false);
		initViews(view);
		fragmentManager = getChildFragmentManager();
		setTabSelection(tabPosition);
		return view;
	}

	private void initViews(View v) {
		if (v != null) {
			tabbarLayout = v.findViewById(R.id.tabbar);
			matchLayout = v.findViewById(R.id.tabbar_match);
			writeLayout = v.findViewById(R.id.tabbar_write);
			standpointLayout = v.findViewById(R.id.tabbar_standpoint);
			matchLayout.setOnClickListener(this);
			writeLayout.setOnClickListener(this);
			standpointLayout.setOnClickListener(this);
			v.findViewById(R.id.content);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tabbar_match:
			setTabSelection(2);
			break;
		case R.id.tabbar_write:
			setTabSelection(1);
			break;
		case R.id.tabbar_standpoint:
			setTabSelection(0);
			break;
		default:
			break;
		}
	}

	private void setTabSelection(int index) {
		switch (index) {
		case 0:
			tabPosition = 0;
			clearSelection();
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			hideFragments(transaction);
			matchLayout
					.setBackgroundResource(R.drawable.tab_match_default);
			standpointLayout
					.setBackgroundResource(R.drawable.tab_taidu_focused);
			if (standpointFragment == null) {
				standpointFragment = new StandpointMainFragment();
				transaction.add(R.id.content, standpointFragment);
			} else {
				transaction.show(standpointFragment);
			}
			transaction.commitAllowingStateLoss();
			standpointFragment.call();
			currentFragment = standpointFragment;
			break;
		case 1:
			if (AccountUtils.isLogin()) {
				JumpUtils.toWriteStandpointActivity(getActivity(), wb);
			} else {
				JumpUtils.toLoginActivity(getActivity());
			}
			break;
		case 2:
			tabPosition = 2;
			clearSelection();
			FragmentTransaction transa = fragmentManager
					.beginTransaction();
			hideFragments(transa);
			matchLayout
					.setBackgroundResource(R.drawable.tab_match_focused);
			standpointLayout
					.setBackgroundResource(R.drawable.tab_taidu_default);
			if (matchFragment == null) {
				matchFragment = new MatchFragment();
				transa.add(R.id.content, matchFragment);
			} else {
				transa.show(matchFragment);
			}
			transa.commitAllowingStateLoss();
			matchFragment.call();
			currentFragment = matchFragment;
			break;
		}
	}

	private void clearSelection() {

	}

	private void hideFragments(FragmentTransaction transaction) {
		if (standpointFragment != null) {
			transaction.hide(standpointFragment);
		}
		if (matchFragment != null) {
			transaction.hide(matchFragment);
		}

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (currentFragment != null) {
			currentFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("主页");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("主页");
	}

	public void setWriteBundle(Bundle b) {
		this.wb = b;
	}

}
