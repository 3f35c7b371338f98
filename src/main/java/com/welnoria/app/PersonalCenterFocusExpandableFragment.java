/*
 * Lists the user's followed keyword tags and teams in an expandable list. The groups are kept
 * open, and an image is shown in place of the list when nothing is followed. Data reloads when the
 * login state changes, when an action_center_change broadcast arrives, when any of four static
 * FocusUpgradeFragment flags is set on resume, and after returning from the focus-select screen.
 * parse hands the decoded tags to PersonalCenterFocusUpgradeAdapter and switches between the list
 * and the empty image. The adapter reports back through the empty-data and edit callbacks, and the
 * edit callbacks flip every Tag's edit flag.
 */
package com.welnoria.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welnoria.app.dynamic.ui.savefragment.PullExpandableListSaveFragment;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.model.update.Tag;
import com.welnoria.app.personal.PersonalCenterFocusUpgradeAdapter;
import com.welnoria.app.personal.PersonalCenterHelper;
import com.welnoria.app.personal.setting.LoginStateCallback;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.SettingUtils;
import com.welnoria.app.widget.pinnedlistview.PullExpandableListAdapter;
import com.welnoria.app.widget.WaitDialog;

import java.lang.reflect.Type;
import java.util.List;

public class PersonalCenterFocusExpandableFragment     extends PullExpandableListSaveFragment<Tag>   implements AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, PersonalCenterFocusUpgradeAdapter.OnFocusDataEmptyCallback, View.OnClickListener, PersonalCenterFocusUpgradeAdapter.OnFocusItemEditedCallBack{
	private String TAG = "PersonalCenterFocusExpandableFragment";
	private ImageView ivDefaultNoFocus;//空界面的图片
	/**
	 * Sending this broadcast triggers an automatic pull-down refresh while the receiver is
	 * registered, which is from initView until onDestroy.
	 */
	public static final String action_center_change = "welnoria_action_center_change";// 广播：关注数据发生改变，需要重新请求刷新数据
	

	private PersonalCenterFocusUpgradeAdapter adapter;
	private WaitDialog dialog;
	
	@Override
	protected void initView(View parent) {
		super.initView(parent);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		listView.setDivider(null);// 分割线为0
		listView.setGroupIndicator(null);// 箭头指示指示器为null
		
		listView.setOnGroupClickListener(this);
		listView.setOnChildClickListener(this);
		ivDefaultNoFocus = (ImageView) parent.findViewById(R.id.personal_fragment_iv_default);
		ivDefaultNoFocus.setOnClickListener(this);// 跳去关注页面
		//登陆状态改变
		SettingUtils.setLoginStateCallback(new LoginStateCallback() {
			@Override
			public void onLoginStateChanged() {
				LogUtil.i(TAG, "个人中心  关注的标签   加载");
				onAutoPullDownRefresh();
			}
		});
		IntentFilter dataChangeFilter = new IntentFilter();
		dataChangeFilter.addAction(action_center_change);
		// Registered on the hosting activity; onDestroy unregisters it.
		getActivity().registerReceiver(focusChangeReceiver, dataChangeFilter);
	}
	
	private BroadcastReceiver focusChangeReceiver = new BroadcastReceiver() {//定制重新配置数据标记
		@Override
		public void onReceive(Context context, Intent intent) {
			onAutoPullDownRefresh();
		}
	};
	
	private void registerLoginExchangedReceiver() {//定制重新配置数据标记
		IntentFilter intentFilter = new IntentFilter();
		getActivity().registerReceiver(loginExchangedReceiver, intentFilter);
	}
	
	private void unRegisterLoginExchangedReceiver() {
		
	}
	
	BroadcastReceiver loginExchangedReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
		}
	};
	
	@Override
	public void onResume() {
		// Non-short-circuit | checks all four flags. If any is set, the data refreshes once and
		// all four are cleared, so the next resume does not refresh again.
		if(FocusUpgradeFragment.isAccountChanged|FocusUpgradeFragment.isCenterFocusChanged|FocusUpgradeFragment.isFocusChangedKeyword|FocusUpgradeFragment.isFocusChangedTeam){//切换登陆账号或关注数据改变
			onAutoPullDownRefresh();//重新加载个人中心数据
			
			FocusUpgradeFragment.isAccountChanged = false;//还原状态
			FocusUpgradeFragment.isCenterFocusChanged = false;
			FocusUpgradeFragment.isFocusChangedKeyword = false;
			FocusUpgradeFragment.isFocusChangedTeam = false;
		}
		super.onResume();
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Returning false leaves child clicks to the list's default handling.
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		
		// Returning true consumes group clicks, so tapping a header cannot collapse the groups
		// opened in generateFocusData.
		return true;
	}

	@Override
	public void onFocusDataEmpty() {
		// Called by the adapter when it has no data: the loading view and the list are hidden, and
		// the empty image is shown.
		loadView.setVisibility(View.GONE);
		ivDefaultNoFocus.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_fragment_iv_default:
			// The same request code is what onActivityResult checks to start a refresh.
			JumpUtils.toFocusSelectActivity(getActivity(), PersonalCenterHelper.REQUEST_CODE_ADD_FOCUS);
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) { 
		// The refresh runs for any result code.
		if (requestCode == PersonalCenterHelper.REQUEST_CODE_ADD_FOCUS) {// 当切换关注完成后返回时，需要调用，使其自动下拉下新
			listView.onAutoPullDown();
		}
		super.onActivityResult(requestCode, resultCode, data);  
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return null;
	}

	@Override
	protected Class getBeanClass() {
		return null;
	}

	@Override
	public Type getType() {
		// A TypeToken is used because a Class object cannot carry the Tag type argument of
		// DataListWrapper.
		return new TypeToken<DataListWrapper<Tag>>() {}.getType();
	}

	@Override
	protected List<Tag> parse(Object data) {
		List<Tag> list = null;
		if (data != null) {
			// Unchecked cast that relies on the response having been decoded with the type from
			// getType.
			DataListWrapper<Tag> info = (DataListWrapper<Tag>) data;
			generateFocusData(info);// 空界面显示
			// The adapter gets the same parsed list that is returned to the base class.
			adapter.setList(info.getData());
			adapter.notifyDataSetChanged();
			list = info.getData();
		} 
		return list;
	}
	/**
	 * 空界面显示，并展开分组
	 */
	private void generateFocusData(DataListWrapper<Tag> info) {
		// Treated as empty when the wrapper is null, its data is null, or it has no elements.
		if (info == null ||info.getData() == null ||  info.getData().size() <= 0) {
			ivDefaultNoFocus.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			ivDefaultNoFocus.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		loadView.setVisibility(View.GONE);
		if(info!=null){
			// Runs whenever the wrapper is non-null, even with no data, and relies on the adapter
			// providing groups 0 and 1.
			listView.expandGroup(0);// 展开两个分组
            listView.expandGroup(1);  
		}
	}
	

	@Override
	protected void onSuccessed(JsonObject jsonObject) {
		super.onSuccessed(jsonObject);
		// Checked after the base class finishes. With zero tags and zero teams, only the loading
		// view and the empty image change here.
		if (adapter.getFocusTags().size() + adapter.getFocusTeams().size() == 0) {//如果既无球队也无关键字，显示空界面
			loadView.setVisibility(View.GONE);
			ivDefaultNoFocus.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected String getUrl() {
		String loginToken = AccountHelper.getLoginToken();// 登陆token
		String deviceId = DevUtil.getDeviceId(getActivity());// 设备id
		// The login token and the device id are sent as the token and udid query parameters.
		String url = "https://api.app.example/user/api/tag/list?token=" + loginToken + "&" + "udid=" + deviceId;
		return url;
	}

	@Override
	protected PullExpandableListAdapter getAdapter() {
		adapter = new PersonalCenterFocusUpgradeAdapter(getActivity(), list);
		// This fragment receives both the adapter's edit callbacks and its empty-data callback.
		adapter.setCallBack(this);
		adapter.setOnFocusDataEmptyCallback(this);
		return adapter;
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
	}
	@Override
	public void onEditStart(List<Tag> focusTags, List<Tag> focusTeams) {
		if (focusTags != null) {
			for (Tag focusTag : focusTags) {
				focusTag.setEdit(true);
			}
		}
		if (focusTeams != null) {
			for (Tag focusTag : focusTeams) {
				focusTag.setEdit(true);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onEditFinish(List<Tag> focusTags, List<Tag> focusTeams) {
		// Clears the edit flag set in onEditStart, using the same null-skipping loops.
		if (focusTags != null) {
			for (Tag focusTag : focusTags) {
				focusTag.setEdit(false);
			}
		}
		if (focusTeams != null) {
			for (Tag focusTag : focusTeams) {
				focusTag.setEdit(false);
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initView.
		getActivity().unregisterReceiver(focusChangeReceiver);
	}

}
