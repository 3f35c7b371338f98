package com.welnoria.app.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;

import com.welnoria.app.R;
import com.welnoria.app.activity.association.AssociationFragment;
import com.welnoria.app.activity.base.BaseFragment;
import com.welnoria.app.activity.publish.PublishDialog;
import com.welnoria.app.activity.user.LoginActivity;
import com.welnoria.app.activity.user.UserCenterFragment;
import com.welnoria.app.adapter.MainPagerAdapter;
import com.welnoria.app.util.AccountHelper;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.DisableScrollViewPager;

/**
 * 首页
 */
public class MainFragment extends BaseFragment implements ViewPager.OnPageChangeListener, android.view.View.OnClickListener {
	/**
	 * These broadcasts show or hide the unread dot, and any other action is ignored.
	 */
	public static final String WELNORIA_ACTION_UNREAD_HAVE = "WELNORIA_ACTION_UNREAD_HAVE";
	public static final String WELNORIA_ACTION_UNREAD_NONE = "WELNORIA_ACTION_UNREAD_NONE";
	private DisableScrollViewPager viewPager;
	private TextView tvRecommend;
	private TextView tvAssociation;
	private TextView tvSall;
	private TextView tvUserCenter;
	private ImageView ivUnread;
	private RelativeLayout layoutRecommend;
	private RelativeLayout layoutAssociation;
	private RelativeLayout layoutSall;
	private RelativeLayout layoutUserCenter;
	private RelativeLayout layoutWrite;
	private MainPagerAdapter adapter;
	private PublishDialog pulishDialog;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private String TAG = "MainFragment";
	private final String USERTIME = "user_time";
	/**
	 * Page order must match the indices in onClick: 0 recommend, 1 association, 2 gold goods under
	 * rl_sall, and 3 user center.
	 */
	private String clazz[] = new String[] { RecommendFragment.class.getName(), AssociationFragment.class.getName(), GoldGoodsFragment.class.getName(), UserCenterFragment.class.getName() };
	private int userTimes = 0;
	private BroadcastReceiver receiver;
	private InfiniteIndicatorLayout mAnimCircleIndicator;
	/**
	 * 	介绍页面
	 */
	private int[] indicatorLayout = new int[]{
			R.layout.layout_indicator_1,R.layout.layout_indicator_2,R.layout.layout_indicator_3,R.layout.layout_indicator_5,R.layout.layout_indicator_4
	};
	public MainFragment() {
		// The receiver is built here but registered only in onCreateView, because it touches
		// ivUnread, which exists only after initView.
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context arg0, Intent intent) {
				if (intent.getAction().equals(WELNORIA_ACTION_UNREAD_HAVE)) {
					ivUnread.setVisibility(View.VISIBLE);
				} else if (intent.getAction().equals(WELNORIA_ACTION_UNREAD_NONE)) {
					ivUnread.setVisibility(View.INVISIBLE);
				}

			}
		};
	}

	private void onIndicatorViewCreate(Context context,View v){
		mAnimCircleIndicator = (InfiniteIndicatorLayout) v.findViewById(R.id.infinite_anim_circle);
		for (int layout : indicatorLayout) {
			IndicatorSliderView textSliderView = new IndicatorSliderView(context,layout);
			mAnimCircleIndicator.addSlider(textSliderView);
		}
		// Looping is off, so the pager stops at the last intro slide instead of wrapping.
		mAnimCircleIndicator.getmRecyleAdapter().setLoop(false);
		mAnimCircleIndicator.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom);
		ViewPager vp = mAnimCircleIndicator.getmViewPager();
		vp.setCurrentItem(0);
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int position) {
				// Reaching the last slide hides the whole intro. With five layouts, that is index
				// 4.
				if (position == indicatorLayout.length - 1) {
					mAnimCircleIndicator.setVisibility(View.GONE);
				}
			}
		});
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Launches are counted in the activity's private preferences, and commit writes
		// synchronously.
		sharedPreferences = this.getActivity().getPreferences(Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// A first launch reads 0 and stores 1, the only value for which onCreateView shows the
		// intro.
		userTimes = sharedPreferences.getInt(USERTIME, 0);
		userTimes++;
		editor.putInt(USERTIME, userTimes).commit();
	}

	private void registerUnReadMesssageReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(WELNORIA_ACTION_UNREAD_HAVE);
		filter.addAction(WELNORIA_ACTION_UNREAD_NONE);
		this.getActivity().registerReceiver(receiver, filter);
	}

	private void unRegisteronUnReadMessageReceiver() {
		this.getActivity().unregisterReceiver(receiver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_main, null);
		// Intro slides appear only on the first creation ever, and later launches skip them.
		if(userTimes == 1){
			onIndicatorViewCreate(getActivity(),v);
		}
		initView(v);
		// Each registration is paired with the unregister in onDestroyView. Breaking the pair
		// leaks the receiver or makes unregisterReceiver throw IllegalArgumentException.
		registerUnReadMesssageReceiver();
		return v;
	}

	private void initView(View v) {
		if (v != null) {
			viewPager = (DisableScrollViewPager) v.findViewById(R.id.home_fragment_viewpager);
			adapter = new MainPagerAdapter(getChildFragmentManager(), getActivity(), null, clazz, null);
			// A limit of 4 with four pages keeps every page alive, so switching tabs never
			// rebuilds one.
			viewPager.setOffscreenPageLimit(4);
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(this);
			layoutSall = (RelativeLayout) v.findViewById(R.id.rl_sall);
			// 圈子
			layoutAssociation = (RelativeLayout) v.findViewById(R.id.rl_association);
			layoutWrite = (RelativeLayout) v.findViewById(R.id.rl_write);
			layoutUserCenter = (RelativeLayout) v.findViewById(R.id.rl_user_center);
			layoutRecommend = (RelativeLayout) v.findViewById(R.id.rl_recommend);
			ivUnread = (ImageView) v.findViewById(R.id.iv_message_red);
			tvRecommend = (TextView) v.findViewById(R.id.tv_recommend);
			tvAssociation = (TextView) v.findViewById(R.id.tv_association);
			tvSall = (TextView) v.findViewById(R.id.tv_sall);
			tvUserCenter = (TextView) v.findViewById(R.id.tv_user_center);
			layoutSall.setOnClickListener(this);
			layoutAssociation.setOnClickListener(this);
			layoutWrite.setOnClickListener(this);
			layoutUserCenter.setOnClickListener(this);
			layoutRecommend.setOnClickListener(this);
			// The first tab starts highlighted to match page 0.
			layoutRecommend.setSelected(true);
			tvRecommend.setTextColor(getResources().getColor(R.color.app_main));
			pulishDialog = new PublishDialog(getActivity());
		}
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

	}

	@Override
	public void onClick(View v) {
		// Every tab's highlight is cleared first, and the matching case re-highlights one. The
		// write button never stays selected.
		layoutSall.setSelected(false);
		layoutAssociation.setSelected(false);
		layoutWrite.setSelected(false);
		layoutRecommend.setSelected(false);
		layoutUserCenter.setSelected(false);

		tvSall.setTextColor(Color.GRAY);
		tvRecommend.setTextColor(Color.GRAY);
		tvAssociation.setTextColor(Color.GRAY);
		tvUserCenter.setTextColor(Color.GRAY);

		switch (v.getId()) {
			case R.id.rl_recommend: {
				viewPager.setCurrentItem(0, true);
				layoutRecommend.setSelected(true);
				tvRecommend.setTextColor(getResources().getColor(R.color.app_main));
				LogUtil.i(TAG, "setCurrentItem 0");
			}
			break;
			case R.id.rl_association: { // 圈子
				viewPager.setCurrentItem(1, true);
				layoutAssociation.setSelected(true);
				tvAssociation.setTextColor(getResources().getColor(R.color.app_main));
				LogUtil.i(TAG, "setCurrentItem 1");
			}
			break;
			// Writing leaves the page unchanged and opens the publish dialog when logged in,
			// otherwise the login screen.
			case R.id.rl_write: {
				if (AccountHelper.isLogin(getActivity())) {
					pulishDialog.show();
				} else {
					JumpUtil.toActivity(getActivity(), LoginActivity.class, null, false, false);
				}
			}
			break;
			case R.id.rl_sall: {
				viewPager.setCurrentItem(2, true);
				layoutSall.setSelected(true);
				tvSall.setTextColor(getResources().getColor(R.color.app_main));
				LogUtil.i(TAG, "setCurrentItem 2");
			}
			break;
			case R.id.rl_user_center: {
				viewPager.setCurrentItem(3, true);
				layoutUserCenter.setSelected(true);
				tvUserCenter.setTextColor(getResources().getColor(R.color.app_main));
				LogUtil.i(TAG, "setCurrentItem 3");
			}
			break;
		}
	}

	@Override
	public void initDataView(boolean isCreate) {

	}

	@Override
	public void onDestroyView() {
		// Unregister here, before the view goes, to mirror the registration made in onCreateView.
		unRegisteronUnReadMessageReceiver();
		super.onDestroyView();
	}

}
