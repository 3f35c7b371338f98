/*
 * Hosts four message tabs in a ViewPager driven by a TabPageIndicator and marks them with unread
 * dots based on counts read from AccountHelper. onCreateView inflates the layout through a themed
 * inflater, and initView connects the pager, adapter and indicator and then sets the dots once.
 * tabs and clazz are matched by index, so they must keep the same length and order. Activity
 * results are sent only to the first tab, the reply list, which passes them on to its editor.
 */
package com.welnoria.app.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welnoria.app.R;
import com.welnoria.app.activity.base.BaseFragment;
import com.welnoria.app.adapter.BaseFragmentPagerAdapter;
import com.welnoria.app.util.AccountHelper;
import com.welnoria.app.widget.pageindicator.TabPageIndicator;

public class UserMessageFragment extends BaseFragment {

	private ViewPager viewPager;

	private BaseFragmentPagerAdapter adapter;

	private TabPageIndicator indicator;
	
	/**
	 * Tab titles, paired by index with the fragment classes in clazz.
	 */
	private String[] tabs = new String[] { "回复我的", "@我的", "我的留言", "系统消息" };
	
	/**
	 * Index 0 must stay the reply list, because onActivityResult sends results to position 0.
	 */
	private String[] clazz = new String[] {UserMessageByReplyFragment.class.getName(),UserMessageAtMeFragment.class.getName(), 
			UserMessageFriendsFragment.class.getName(),
			UserMessageFromServerFragment.class.getName()};

	private ImageView ivUnreadAtMe, ivUnreadReply, ivUnreadIM, ivUnreadSys;
	
	@Override
	public View onCreateView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
	    // The line-style indicator theme is applied through a cloned inflater, so only this layout
	    // gets it.
	    Context ctxWithTheme = new ContextThemeWrapper(getActivity(), R.style.Theme_PageIndicatorDefaults_line);
	    LayoutInflater themedInflater = inflate.cloneInContext(ctxWithTheme);
		View v = themedInflater.inflate(R.layout.fragment_user_message, null);
		initView(v);
		return v;
	}


	@Override
	public void initDataView(boolean isCreate) {

	}

	private void initView(View v) {
		if (v != null) {
			viewPager = (ViewPager) v.findViewById(R.id.standpoint_fragment_viewpager);
			indicator = (TabPageIndicator) v.findViewById(R.id.standpoint_fragment_indicator);
			// An empty SparseArray of fragments is passed to the adapter; onActivityResult later
			// reads position 0 through adapter.getFragments().
			adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), getActivity(), null, new SparseArray<BaseFragment>(), clazz, tabs);
			viewPager.setAdapter(adapter);
			indicator.setDeviceWeight(true);
			indicator.setViewPager(viewPager);
			indicator.setCurrentItem(0);
			// All three callbacks are empty, so changing pages does no work here, including no dot
			// refresh.
			indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
			
			ivUnreadAtMe = (ImageView)v.findViewById(R.id.iv_unread_at);
			ivUnreadReply = (ImageView) v.findViewById(R.id.iv_unread_reply);
			ivUnreadIM = (ImageView) v.findViewById(R.id.iv_unread_im);
			ivUnreadSys = (ImageView)v.findViewById(R.id.iv_unread_sys);
			// Dots are set only when the view is created.
			onUnReadDot();
		}
	}


	/**
	 * 加载未读消息提醒
	 */
	private void onUnReadDot() {
		// When no one is logged in, every dot keeps the visibility set in the layout; INVISIBLE,
		// unlike GONE, keeps the dot's space.
		if (AccountHelper.isLogin(getActivity())) {
			if (AccountHelper.readUnreadAtMe(getActivity()) > 0) {
				ivUnreadAtMe.setVisibility(View.VISIBLE);
			} else {
				ivUnreadAtMe.setVisibility(View.INVISIBLE);
			}
			if (AccountHelper.readUnreadComment(getActivity()) > 0) {
				ivUnreadReply.setVisibility(View.VISIBLE);
			} else {
				ivUnreadReply.setVisibility(View.INVISIBLE);
			}
			if (AccountHelper.readUnreadIM(getActivity()) > 0) {
				ivUnreadIM.setVisibility(View.VISIBLE);
			} else {
				ivUnreadIM.setVisibility(View.INVISIBLE);
			}
			if (AccountHelper.readUnreadSys(getActivity()) > 0) {
				ivUnreadSys.setVisibility(View.VISIBLE);
			} else {
				ivUnreadSys.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the reply tab at position 0 gets results; the other tabs never see them.
		adapter.getFragments().get(0).onActivityResult(requestCode, resultCode, data);
	}
}
