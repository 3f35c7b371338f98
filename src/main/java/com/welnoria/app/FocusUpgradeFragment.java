/*
 * Shows the user's followed tags as pager tabs with an indicator, plus a drop-down drag grid of
 * the same tags. Tags are fetched from the tag list endpoint using the login token and device id.
 * The response goes through specficListData, which prepends an "all" tab and then picks the empty
 * view, a single tab or the full tab set, handing the same list to the pager adapter and the grid
 * adapter. Public static change flags make onResume and the grid popup's dismissal reload and
 * broadcast a change, and a load that returns data clears them. A registered broadcast receiver
 * updates the top layout's background image.
 */
package com.welnoria.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.model.update.Tag;
import com.welnoria.app.personal.setting.LoginStateCallback;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.SettingUtils;
import com.welnoria.app.widget.CstLoadView;
import com.welnoria.app.widget.draggridview.DragGridView;
import com.welnoria.app.widget.pageindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FocusUpgradeFragment extends BaseFragment  implements View.OnClickListener,ViewPager.OnPageChangeListener {

	/**
	 * Type given to the synthetic "all" tab that addDefaultTab inserts at index 0 of the list.
	 */
	public static final int TAG_ALL_TYPE = -1;
	private TextView tvTips;
	private ImageView tvToAdd,imgException;
	private String TAG =  "FocusUpgradeFragment";
	private ImageView imgShowGrid,imgDefaultNoData;
	private ViewPager viewPager;
	/**
	 * Shared across instances: onResume and the popup's dismiss listener reload when any is true,
	 * and specficListData resets all five to false once a load returns data.
	 */
	public static boolean isAccountChanged = false,
			isFocusChangedOrder = false, isFocusChangedTeam = false,
			isFocusChangedKeyword = false,isCenterFocusChanged = false;
	
	private Button addFocus;
	@Override
	public void onResume() {
		super.onResume();
		// Non-short-circuit | reads every flag, and any single true flag triggers a reload and the
		// change broadcast.
		if (isAccountChanged | isCenterFocusChanged | isFocusChangedKeyword
				| isFocusChangedOrder | isFocusChangedTeam) {
			LogUtil.i(TAG, " onResume 跟新关注的tag");
			loadDataFocusTag("https://api.sports-app.example/user/api/tag/list?token=" + AccountHelper.getLoginToken() + "&udid=" + DevUtil.getDeviceId(getActivity()));
			sendFocusChangedBroadCast();
		}
	}
	
	private void sendFocusChangedBroadCast() {
		getActivity().sendBroadcast(
				new Intent("welnoria_action_center_change"));
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation uses a themed wrapper, so views in focus_fragment are styled by
		// Theme_PageIndicatorDefaults_personal_final rather than by the activity's own theme.
		Context ctxWithTheme = new ContextThemeWrapper(getActivity(), R.style.Theme_PageIndicatorDefaults_personal_final);
		View v =	inflater.cloneInContext(ctxWithTheme).inflate(R.layout.focus_fragment, null);
		initView(v);
		// Runs right after initView, which must come first because loadDataFocusTag uses the
		// adapter, the list and the views that initView finds.
		loadDataFocusTag("https://api.sports-app.example/user/api/tag/list?token=" + AccountHelper.getLoginToken() + "&udid=" + DevUtil.getDeviceId(getActivity()));
		// The callback rebuilds the URL on each call, so the current login token is read after
		// each login state change.
		SettingUtils.setLoginStateCallback(new LoginStateCallback() {
			
			@Override
			public void onLoginStateChanged() {
				loadDataFocusTag("https://api.sports-app.example/user/api/tag/list?token=" + AccountHelper.getLoginToken() + "&udid=" + DevUtil.getDeviceId(getActivity()));
			}
		});
		return v;
	}
	
	@Override
	public void onDestroy() {
		// Pairs with the registerReceiver call in initView.
		getActivity().unregisterReceiver(bannerReceiver);
		super.onDestroy();
	}

	
	private TabPageIndicator indicator;
	private FocusFragmentUpgradePagerAdapter adapter;
	private FocusTagGridAdapter gridAdapter;

	private void initView(View v) {
		if (null != v) {
			tvTips = (TextView) v.findViewById(R.id.tv_default_tips);
			tvToAdd = (ImageView) v.findViewById(R.id.tv_defautl_to_add_focus);
			imgShowGrid = (ImageView) v.findViewById(R.id.focus_fragment_show);
			viewPager = (ViewPager) v.findViewById(R.id.focus_fragment_viewpager);
			indicator  = (TabPageIndicator) v.findViewById(R.id.focus_fragment_indicator);
			imgDefaultNoData = (ImageView) v.findViewById(R.id.focus_default_no_data);
			imgException = (ImageView) v.findViewById(R.id.focus_default_exception);
			// The pager adapter receives this ArrayList, but initDragGridView below assigns a new
			// LinkedList to list for the grid adapter, so afterwards the field refers to the
			// grid's list until a response replaces it.
			list = new ArrayList<Tag>();
			adapter = new FocusFragmentUpgradePagerAdapter(getChildFragmentManager(), getActivity(),getArguments(),list);
			viewPager.setAdapter(adapter);
			indicator.setViewPager(viewPager);
			indicator.setCurrentItem(0);
			tvToAdd.setOnClickListener(this);
			imgShowGrid.setOnClickListener(this);
			imgException.setOnClickListener(this);
			// Treats the indicator's current height as a dip value and converts it to pixels for
			// the public static field.
			indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicator.getHeight(), getResources()
                    .getDisplayMetrics());
			// Must follow the pager setup: it creates gridAdapter, which specficListData later
			// uses.
			initDragGridView();
			topLayout = (LinearLayout) v.findViewById(R.id.top_layout);
			IntentFilter i = new IntentFilter();
			i.addAction("com.welnoria.app.topbannner");
			getActivity().registerReceiver(bannerReceiver, i);
		}
	}
	
	
	private List<Tag> list ;
	public void loadDataFocusTag(String url) {
		// the url carries the login token, so it is not logged
		LogUtil.i(TAG, "loadDataFocusTag");
		// Clears whatever list the field holds and refreshes the pager before the request, so old
		// tabs disappear while loading.
		if (null != list) {
			list.clear();
			adapter.notifyDataSetChanged();
		}
		if (null != getActivity() ) {
			// noCache forces a fresh request each time, and the TypeToken lets the JSON be parsed
			// into a DataListWrapper of Tag.
			Ion.with(getActivity()).load(url).noCache().as(new TypeToken<DataListWrapper<Tag>>(){}).setCallback(new FutureCallback<DataListWrapper<Tag>>() {
				@Override
				public void onCompleted(Exception e, DataListWrapper<Tag> result) {
			      	// The loading view is hidden on every outcome, error or not.
			      	setVisibility(false, true);
			      	if (null != e) {
			      		// The error image doubles as a retry button: onClick reloads when
			      		// focus_default_exception is tapped.
			      		imgException.setImageResource(R.drawable.nowifi);
			      		imgException.setVisibility(View.VISIBLE);
					}else {
						// A null result or a non-zero code changes nothing else, so the lists stay
						// as they were cleared above.
						if (null != result && result.getCode() == 0) {
							imgException.setVisibility(View.GONE);
							// The field now holds the response list, which specficListData hands
							// to both adapters.
							list = result.getData();
							if (null != list) {
								specficListData();
							}else {
								// Null data shows the empty view and clears the pager's tags.
								setNoFocusDataView();
								adapter.setFocusTags(null);
								indicator.notifyDataSetChanged();
							}
						}
					}
				}
			});
		}
	}

	private void addDefaultTab() {
		Tag t = new Tag();
		t.setType(TAG_ALL_TYPE);
		t.setTag("全部");
		// Inserted at index 0 so it becomes the first tab and the first grid cell.
		list.add(0, t);
		LogUtil.i(TAG, " list add default : " + list.toString());
	}

	// list size includes the "all" tab added in front
	private void specficListData() {
		addDefaultTab();
		// Cases by size after the insert: 1 means the server sent no tags, 2 means exactly one
		// tag, and anything larger means two or more.
		switch (list.size()) {
		case 0:
			setNoFocusDataView();
			break;
		case 1:
			// Removes the lone "all" tab so both adapters get an empty list, then shows the empty
			// view.
			list.clear();
			gridAdapter.setFirstFix(false);
			adapter.setFocusTags(list);
			indicator.notifyDataSetChanged();
			gridAdapter.setList(list);
			gridAdapter.notifyDataSetChanged();
			setNoFocusDataView();
			break;
		case 2:
			// With one real tag the "all" tab is dropped: for example [all, A] becomes [A], which
			// gives a single tab and setFirstFix(false) on the grid.
			list.remove(0);
            setHasFocusDataView();
            gridAdapter.setFirstFix(false);
            adapter.setFocusTags(list);
            indicator.notifyDataSetChanged();
        	adapter.notifyDataSetChanged();
        	gridAdapter.setList(list);
        	gridAdapter.notifyDataSetChanged();
			indicator.setCurrentItem(0);
			break;
		default:
			// With two or more tags "all" stays at index 0: for example [all, A, B] shows three
			// tabs, and setFirstFix(true) is passed to the grid adapter.
			setHasFocusDataView();
            adapter.setFocusTags(list);
            gridAdapter.setFirstFix(true);
            indicator.notifyDataSetChanged();
        	adapter.notifyDataSetChanged();
        	gridAdapter.setList(list);
        	gridAdapter.notifyDataSetChanged();
			indicator.setCurrentItem(0);
			break;
		}
		// Clearing the flags stops onResume and the popup dismissal from reloading again until one
		// is set.
		isAccountChanged = false;
		isCenterFocusChanged = false;
		isFocusChangedKeyword = false;
		isFocusChangedOrder= false;
		isFocusChangedTeam = false;
	}
	
	private void reSetAdapter() {
		adapter = null;
    	// Rebuilds the pager from the grid adapter's current list rather than from the field, so
    	// the tabs follow the grid's order; the current item is set only when that list has tags.
    	adapter = new FocusFragmentUpgradePagerAdapter(getChildFragmentManager(), getActivity(), getArguments(), gridAdapter.getList());
		viewPager.setAdapter(adapter);
		indicator.notifyDataSetChanged();
    	adapter.notifyDataSetChanged();
    	if (gridAdapter.getList().size() > 0) {
    		indicator.setCurrentItem(0);	
		}
	}
	private void setHasFocusDataView() {
		LogUtil.i(TAG, "有数据页面 ");
		imgShowGrid.setVisibility(View.VISIBLE);
		viewPager.setVisibility(View.VISIBLE);
		tvTips.setVisibility(View.GONE);
		tvToAdd.setVisibility(View.GONE);
		imgDefaultNoData.setVisibility(View.GONE);
	}

	private void setNoFocusDataView() {
		LogUtil.i(TAG, "默认无数据页面");
		imgShowGrid.setVisibility(View.GONE);
		viewPager.setVisibility(View.GONE);
		tvTips.setVisibility(View.VISIBLE);
		tvToAdd.setVisibility(View.VISIBLE);
		imgDefaultNoData.setVisibility(View.VISIBLE);
	}
	
    /**
     * Only load is read: true shows the loading view and false makes it INVISIBLE, and nothing
     * happens when getLoadView returns null.
     */
    private void setVisibility(boolean load, boolean content){
  	  CstLoadView loadView = getLoadView();
  	  if(loadView != null){
  		  if(load){
  		  	loadView.setVisibility(View.VISIBLE);
  		  }
  		  else{
  		    loadView.setVisibility(View.INVISIBLE);
  		  }
  	  }
    }
	
	/**
	 * True while the drop-down grid is showing. showDragGridView sets it and the dismiss listener
	 * clears it, and the toggle click uses it to choose between opening and dismissing.
	 */
	private boolean isOpen = false;
	private PopupWindow mPopupWindow;
	
	private void initDragGridView() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.focus_fragment_drag_order, null, false);
		addFocus = (Button) view.findViewById(R.id.focus_drag_add);
		addFocus.setOnClickListener(this);
		DragGridView dragGridView = (DragGridView) view.findViewById(R.id.drag_gridview);
		dragGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		dragGridView.setDisRspPosition(0);
		DevUtil.getScreenWidth(getActivity());
		dragGridView.setNumColumns(3);
		list = new LinkedList<Tag>();
		gridAdapter = new FocusTagGridAdapter(getActivity(), list);
		gridAdapter.setFirstFix(true);
		dragGridView.setAdapter(gridAdapter);
		// The popup holding the grid is full width with wrap-content height and is focusable (last
		// argument true).
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Undoes what the toggle click set: hides the tip and restores the indicator and
				// the closed icon.
				tvTips.setVisibility(View.GONE);
				indicator.setVisibility(View.VISIBLE);
				imgShowGrid.setImageResource(R.drawable.btn_all_attention);
				isOpen = false;
				// Same reload-and-broadcast check as onResume, run each time the grid closes.
				if (isAccountChanged | isCenterFocusChanged
						| isFocusChangedKeyword | isFocusChangedOrder
						| isFocusChangedTeam) {
					LogUtil.i(TAG, " onDismiss 跟新关注的tag");
					loadDataFocusTag("https://api.sports-app.example/user/api/tag/list?token="
							+ AccountHelper.getLoginToken() + "&udid="
							+ DevUtil.getDeviceId(getActivity()));
					sendFocusChangedBroadCast();
				}
			}
		});
	}

	private synchronized void showDragGridView() {
		// Anchored below the toggle icon.
		mPopupWindow.showAsDropDown(imgShowGrid);
		isOpen = true;
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	@Override
	public void onPageSelected(int arg0) {
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Toggle: either opens the grid with a drag hint and hides the indicator, or dismisses the
		// grid, which runs the dismiss listener.
		case R.id.focus_fragment_show:
			if (!isOpen) {
				tvTips.setText("  长按拖动可以调整顺序哦 ");
				tvTips.setVisibility(View.VISIBLE);
				indicator.setVisibility(View.GONE);
				showDragGridView();
				imgShowGrid.setImageResource(R.drawable.btn_all_attention_off);	
			}else {
				mPopupWindow.dismiss();
			}
			break;
		case R.id.tv_defautl_to_add_focus:
			JumpUtils.toFocusSelectActivity(getActivity());
			break;
		case R.id.focus_default_exception:
			loadDataFocusTag("https://api.sports-app.example/user/api/tag/list?token=" + AccountHelper.getLoginToken() + "&udid=" + DevUtil.getDeviceId(getActivity()));
			break;
		case R.id.focus_drag_add:
			// Closes the popup first, which runs its dismiss listener, then opens tag selection.
			mPopupWindow.dismiss();
			JumpUtils.toFocusSelectActivity(getActivity());
			break;

		default:
			break;
		}

	}

    /**
     * Fits columns of about width into screenWidth. For example, 1080, 200 and 10 give remainder
     * 80, below half of 200, so colCount becomes 5 + 1 = 6 and width becomes 200 - 80/6 = 187. The
     * result width is then 187 - 7*10/6 = 176.
     */
    private ColumnInfo calculateColumnWidthAndCountInRow(int screenWidth, int width, int padding) {
        ColumnInfo colInfo = new ColumnInfo();
        int remainder = screenWidth % width;
        int colCount;
        if (remainder == 0) {
            colCount = screenWidth / width;
        } else if (remainder >= width / 2) {
            colCount = screenWidth / width;
            width += (width - remainder) / colCount;
        } else {
            colCount = (screenWidth / width) + 1;
            width -= remainder / colCount;
        }
        colInfo.countInRow = colCount;
        // Subtracts each column's share of the colCount + 1 padding gaps, using integer division.
        colInfo.width = width - ((colCount + 1) * padding / colCount);
        return colInfo;
    }

    class ColumnInfo {
        public int width = 0;

        public int countInRow = 0;
    }
    
    /**
     * Public static, written by initView.
     */
    public static int indicatorHeight = 0;

	private LinearLayout topLayout;
	
	/**
	 * Set by the image-load handler and passed into later loadBackgroudImage calls.
	 */
	private boolean hasCusBackgroud;

	 /**
	  * Registered in initView for com.welnoria.app.topbannner and unregistered in onDestroy.
	  */
	 private BroadcastReceiver bannerReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads key 1 from PersonalCenterUpgradeFragment's map, and nothing loads when that
			// entry is null.
			String url = PersonalCenterUpgradeFragment.map.get(1);
			if (null != url) {
				HomeFragment.loadBackgroudImage(getActivity(), url, hasCusBackgroud, topLayout,new Handler(){
					
					@Override
					public void handleMessage(Message msg) {
						// A message with what 0 marks that a custom background is now set.
						if (msg.what == 0) {
							hasCusBackgroud = true;
						}
					};
					
				});
			}
		}
	};


}
