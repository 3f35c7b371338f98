package com.welnoria.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.personal.PersonalCenterHelper;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.utils.ToastUtils;
import com.welnoria.app.widget.DisableScrollViewPager;

public class HomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener ,View.OnClickListener,PersonalCenterUpgradeFragment.OnUnReadMessageCallBack {

	private DisableScrollViewPager viewPager;
	private static Context context;
	private static ImageView iconTips;
	private static HomePagerAdapter adapter;
	private String[] tabs = {"态度","关注","赛事","数据","我的"};
	public static boolean hasCommentMessage = false; //是否有评论消息
	public static boolean hasUnReadMessage = false; //是否有未读私信
	public static boolean hasServerMessage = false; //是否有系统消息
	
	private RelativeLayout tabStandpoint;
	private RelativeLayout tabFocus;
	private RelativeLayout tabData;
	private RelativeLayout tabMatch;
	private RelativeLayout tabPersonal;
	
	private TextView tvStandpoint;
	private TextView tvFocus;
	private TextView tvData;
	private TextView tvMatch;
	private TextView tvPersonal;
	
	
	private String[] clazz = {
			StandPointFragment.class.getName()
			,FocusUpgradeFragment.class.getName(),
			MatchFragment.class.getName(),
			LeagueDataFragment.class.getName(),
			PersonalCenterUpgradeFragment.class.getName()
	};
	
	private int[] icons = {
			R.drawable.icon_home_standpoint,
			R.drawable.icon_home_data,
			R.drawable.icon_home_match,
			R.drawable.icon_home_focus,
			R.drawable.icon_home_personal
	};
	
	private int[] ids = {
			R.id.home_tab_standpoint,
			R.id.home_tab_focus,
			R.id.home_tab_match,
			R.id.home_tab_data,
			R.id.home_tab_personal
	};
	
	public enum HomeFragmentPage{

		STANDPOINT(0,"态度"),
		FOCUS(1,"关注"),
		MATCH(2,"赛事"),
		DATA(3,"数据"),
		PERSONAL(4,"我的");
		
		private int index;
		private String name;
		
		private HomeFragmentPage(int index,String name){
			this.index = index;
			this.name = name;
		}

		public int getIndex() {
			return index;
		}

		public String getName() {
			return name;
		}
	}

	@Override
	public void onStart() {
		if(AccountHelper.isLogin()){
			hasUnReadMessage = PersonalCenterHelper.hasNewMessage(getActivity());
			checkMessageIconVisible();
		}
		super.onStart();
	}

	@Override
	public void onResume() {
		getServerMessage();
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		Context ctxWithTheme = new ContextThemeWrapper(getActivity(), R.style.Theme_PageIndicatorDefaults_home);
		View v = null;
		v = inflater.cloneInContext(ctxWithTheme).inflate(R.layout.home_tab_fragment, null);
		initView(v);
		return v;
	}
	
	private void initView(View v){
		if(v != null){
			viewPager = (DisableScrollViewPager) v.findViewById(R.id.home_fragment_viewpager);
			adapter = new HomePagerAdapter(getChildFragmentManager(), getActivity(), null, tabs, clazz,icons);
			viewPager.setOffscreenPageLimit(4);
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(this);
			
			tabData = (RelativeLayout) v.findViewById(R.id.home_tab_data);
			tabFocus = (RelativeLayout) v.findViewById(R.id.home_tab_focus);
			tabMatch = (RelativeLayout) v.findViewById(R.id.home_tab_match);
			tabPersonal = (RelativeLayout) v.findViewById(R.id.home_tab_personal);
			tabStandpoint = (RelativeLayout) v.findViewById(R.id.home_tab_standpoint);
			iconTips = (ImageView) v.findViewById(R.id.icon_personal_msg_tips);
			
			
			tvStandpoint = (TextView) v.findViewById(R.id.tv_home_stantpoint);
			
			tvFocus = (TextView) v.findViewById(R.id.tv_home_focus);
			tvMatch = (TextView) v.findViewById(R.id.tv_home_match);
			tvData = (TextView) v.findViewById(R.id.tv_home_data);
			tvPersonal = (TextView) v.findViewById(R.id.tv_home_personal);

			
			tabData.setOnClickListener(this);
			tabFocus.setOnClickListener(this);
			tabMatch.setOnClickListener(this);
			tabPersonal.setOnClickListener(this);
			tabStandpoint.setOnClickListener(this);
			
			tabStandpoint.setSelected(true);
			tvStandpoint.setTextColor(getResources().getColor(R.color.app_mian));
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		if(position == HomeFragmentPage.MATCH.getIndex() && MatchFragment.isAccountExchanged){
			MatchFragment fragment = (MatchFragment)adapter.getItem(HomeFragmentPage.MATCH.getIndex());
			fragment.onAccountExchangeRefresh();
			MatchFragment.isAccountExchanged = false;
		}else if(position == HomeFragmentPage.STANDPOINT.getIndex()){
			StandPointFragment fragment = (StandPointFragment)adapter.getItem(HomeFragmentPage.STANDPOINT.getIndex());
		}else if(position == HomeFragmentPage.FOCUS.getIndex()){
		}else if(position == HomeFragmentPage.DATA.getIndex()){
			
		}
	}
	
	public static void changeFocus(){
		FocusUpgradeFragment fragment = (FocusUpgradeFragment) adapter.getItem(1);
		String tagURL = "http://api.sports-app.example/user/api/tag/list" +  "?token=" + AccountHelper.getLoginToken() + "&udid=" +  DevUtil.getDeviceId(context);
		fragment.loadDataFocusTag(tagURL);
	}

	@Override
	public void onClick(View v) {
		tabData.setSelected(false);
		tabFocus.setSelected(false);
		tabMatch.setSelected(false);
		tabStandpoint.setSelected(false);
		tabPersonal.setSelected(false);
		tvData.setTextColor(Color.GRAY);
		tvStandpoint.setTextColor(Color.GRAY);
		tvFocus.setTextColor(Color.GRAY);
		tvMatch.setTextColor(Color.GRAY);
		tvPersonal.setTextColor(Color.GRAY);
		switch (v.getId()) {
		case R.id.home_tab_standpoint:
			viewPager.setCurrentItem(HomeFragmentPage.STANDPOINT.getIndex(),true);
			tabStandpoint.setSelected(true);
			tvStandpoint.setTextColor(getResources().getColor(R.color.app_mian));
			break;
		case R.id.home_tab_focus:
			viewPager.setCurrentItem(HomeFragmentPage.FOCUS.getIndex(),true);
			tabFocus.setSelected(true);
			tvFocus.setTextColor(getResources().getColor(R.color.app_mian));
			break;
		case R.id.home_tab_match:
			viewPager.setCurrentItem(HomeFragmentPage.MATCH.getIndex(),true);
			tabMatch.setSelected(true);
			tvMatch.setTextColor(getResources().getColor(R.color.app_mian));
			break;
		case R.id.home_tab_data:
			viewPager.setCurrentItem(HomeFragmentPage.DATA.getIndex(),true);
			tabData.setSelected(true);
			tvData.setTextColor(getResources().getColor(R.color.app_mian));
			break;
		case R.id.home_tab_personal:
			viewPager.setCurrentItem(HomeFragmentPage.PERSONAL.getIndex(),true);
			tabPersonal.setSelected(true);
			tvPersonal.setTextColor(getResources().getColor(R.color.app_mian));
			break;
		}
	}
	
	public static void checkMessageIconVisible(){
		if(hasCommentMessage || hasServerMessage || hasUnReadMessage){
			iconTips.setVisibility(View.VISIBLE);
		}else{
			iconTips.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onUnreadMessage(int unReadMessageCount) {
		if(unReadMessageCount > 0){
			hasUnReadMessage = true;
		}else{
			hasUnReadMessage = false;
		}
		checkMessageIconVisible();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		PersonalCenterUpgradeFragment fragment = (PersonalCenterUpgradeFragment) adapter.getItem(HomeFragmentPage.PERSONAL.getIndex());
		fragment.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private static String TAG = "HomeFragment";

	/**
	 * 获取系统消息
	 */
	private void getServerMessage() {
		hasServerMessage = false;
		if(AccountHelper.isLogin()){
			String requestUrl = "http://api.sports-app.example/user/api/user/sysmessage";
			Ion.with(getActivity()).load(requestUrl)
				.setBodyParameter("udid", DevUtil.getDeviceId(getActivity()))
				.setBodyParameter("token", AccountHelper.getLoginToken() == null ? "" : AccountHelper.getLoginToken())
				.asJsonObject()
				.setCallback(new FutureCallback<JsonObject>() {
					@Override
					public void onCompleted(Exception e, JsonObject result) {
						
						if(e == null){
							boolean hasNewMessage = false;
							SharedPreferences sp = getActivity().getSharedPreferences("others", Context.MODE_PRIVATE);
							long lastServerMsgTime = sp.getLong("lastServerMsgTime", 0L);
		
							JsonElement je = result.get("lastMsgTime");
							long realLastServerMsgTime = lastServerMsgTime;
							if(je != null){
								realLastServerMsgTime = je.getAsLong();
							}
							// a newer message time than the stored one means there is a new system message
							if(lastServerMsgTime < realLastServerMsgTime){
								SharedPreferences.Editor ed = sp.edit();
								ed.putLong("lastServerMsgTime", realLastServerMsgTime);
								ed.commit();
								hasNewMessage = true;
							}else{
								hasNewMessage = false;
							}
							HomeFragment.hasServerMessage = hasNewMessage;
							checkMessageIconVisible();
						}else{
							ToastUtils.showNoNetworkToast(getActivity());
						}
					}
				});
		}
	}	
	
	public static void loadBackgroudImage(Context context,String url,boolean isReloaded,final View view,Handler myHandler){
		if(PersonalCenterUpgradeFragment.map != null && !isReloaded){
			final Context ctx = context;
			final Handler handler = myHandler;
			Ion.with(context).load(url)
			.withBitmap()
			.placeholder(R.drawable.default_team)
			.error(R.drawable.default_team)
			.asBitmap()
			.setCallback(new FutureCallback<Bitmap>() {
				
				@Override
				public void onCompleted(Exception exception, Bitmap result) {
					if(exception != null){
						exception.printStackTrace();
					}else if(result != null){
						view.setBackgroundDrawable(new BitmapDrawable(ctx.getResources(),result));
						handler.sendEmptyMessage(0);
					}
				}
			});
		}
	}

}
