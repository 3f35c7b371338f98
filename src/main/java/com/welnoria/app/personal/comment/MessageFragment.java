/*
 * Hosts a two-tab message screen: the first tab holds the comment replies list, the second the
 * system messages list, paged by a DisableScrollViewPager under an image-background tab indicator.
 * The titles, fragment class names and tab backgrounds are parallel arrays that
 * ImageTabPagerAdapter reads by index. The child fragments call back through the two listener
 * interfaces, and each call adds or removes a red dot on the matching tab view of the indicator. A
 * red dot on the system tab is also shown at start when HomeFragment.hasServerMessage is set.
 * Activity results are forwarded to the first tab's fragment.
 */
package com.welnoria.app.personal.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welnoria.app.HomeFragment;
import com.welnoria.app.R;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.DisableScrollViewPager;
import com.welnoria.app.widget.pageindicator.IcsLinearLayout;
import com.welnoria.app.widget.pageindicator.ImageBackgroundPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment implements ServerMessageFragment.OnMessageListener, MyCommentsFragment.OnCommmentListener{

	public final static String PREFERENCE_FILE_OTHERS = "others";
	public final static String KEY_PREFERENCE_SERVERMSG_TIME = "lastServerMsgTime";
	public final static String KEY_PREFERENCE_COMMMENTMSG_TIME = "lastCommentMsgTime";
	
	private String TAG = "MessageFragment";
	private ImageView imageBack,imageIcon;
	private DisableScrollViewPager viewPager;

	private ImageBackgroundPagerIndicator indicator;
	private ImageTabPagerAdapter adapter;
	private Fragment fragment;
	private List<BaseFragment> fragments;
	/**
	 * Index 0 of titls, clss and icons describes the replies tab and index 1 the system messages
	 * tab; addRedIcon and removeRedIcon rely on this order.
	 */
	private String[] titls = { "回复我的", "系统消息" };
	private String[] clss = {MyCommentsUpgradeFragment.class.getName(),ServerMessageFragment.class.getName()};
	private int[] icons = new int[] { R.drawable.indicator_tab_white_frame_start, 
			R.drawable.indicator_tab_white_frame_end };
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Context ctxWithTheme = new ContextThemeWrapper(getActivity(),
				R.style.Theme_PageIndicatorDefaults_personalCenter);
		View v = inflater.cloneInContext(ctxWithTheme).inflate(R.layout.message_fragment, null);
		initView(v);
		return v;
	}

	private void initView(View v) {
		if(v != null){
			// Hides the top banner provided by BaseFragment, since this layout has its own back
			// button.
			getTopBanner().setVisibility(View.GONE);
			viewPager = (DisableScrollViewPager) v.findViewById(R.id.message_fragment_viewpager);
			indicator = (ImageBackgroundPagerIndicator) v.findViewById(R.id.message_fragment_indicator);
			imageIcon = (ImageView) v.findViewById(R.id.severmessage_unread);
			
			// getChildFragmentManager keeps the tab fragments owned by this fragment, so they are
			// restored with it.
			adapter = new ImageTabPagerAdapter(getChildFragmentManager(),getActivity(),getArguments(),titls,clss,icons);
			viewPager.setAdapter(adapter);
			indicator.setViewPager(viewPager);
			indicator.setOnPageChangeListener(onPageChangeListener);
			indicator.setCurrentItem(0);
			
			// Reads the static flag only once while the view is built; later changes to it are not
			// picked up here.
			if (HomeFragment.hasServerMessage) {
				setServerMessageIconVisible(true);
			}
			
			imageBack = (ImageView) v.findViewById(R.id.team_terminal_topbanner_back);
			imageBack.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					MessageFragment.this.getActivity().onBackPressed();
				}});
		}
	}

	/**
	 * Older adapter variant: it keeps fragments in the outer fields list, pre-filled with one null
	 * per title so get and set by position work, and on each getItem registers this fragment as
	 * listener on the page's fragment.
	 */
	@Deprecated
	private class PagerAdapter extends FragmentPagerAdapter {

		public PagerAdapter(FragmentManager fm) {
			super(fm);
			fragments = new ArrayList<BaseFragment>();
			int index = -1;
			if (titls != null) {
				if ((index = titls.length) > 0) {
					for (int i = 0; i < index; i++) {
						fragments.add(null);
					}
				}
			}
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment fragment = fragments.get(position);
			if (fragment == null) {
				fragment = (BaseFragment) Fragment.instantiate(getActivity(),
						clss[position], getArguments());
				fragments.set(position, fragment);
			}
			if (position == 1) {// 系统消息
				ServerMessageFragment f = (ServerMessageFragment) fragments
						.get(1);
				f.setListener(MessageFragment.this);
			} else {
				MyCommentsFragment f = (MyCommentsFragment) fragments.get(0);
				f.setListener(MessageFragment.this);
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titls != null ? titls[position] : "";
		}

		@Override
		public int getCount() {
			return titls != null ? titls.length : 0;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	/**
	 * INVISIBLE keeps the unread marker's space, so hiding it does not shift the layout.
	 */
	private void setServerMessageIconVisible(boolean isVisible) {
		if (isVisible) {
			imageIcon.setVisibility(View.VISIBLE);
		} else {
			imageIcon.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.i(TAG, "requestCode : " + requestCode);
		LogUtil.i(TAG, "resultCode : " + resultCode);
		LogUtil.i(TAG, "data  : " + data);
		// getItem returns the instance cached by ImageTabPagerAdapter, or creates one if page 0
		// has not been built yet; the cast matches clss[0].
		MyCommentsUpgradeFragment fragment = (MyCommentsUpgradeFragment) adapter.getItem(0);
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void addMessageIcon() {
		addRedIcon(1);
	}

	@Override
	public void removwMessageIcon() {
		removeRedIcon(1);
	}

	@Override
	public void addCommmntMessageIcon() {
		addRedIcon(0);
	}

	@Override
	public void removeCommmntMessageIcon() {
		removeRedIcon(0);
	}
	
	/**
	 * Puts the red dot on the tab at index; the tab views must already exist, which holds once the
	 * indicator has been given the pager in initView, otherwise getChildAt returns null.
	 */
	private void addRedIcon(int index) {
		IcsLinearLayout ics = indicator.getmTabLayout();
		ImageBackgroundPagerIndicator.TabView tabView = (ImageBackgroundPagerIndicator.TabView) ics.getChildAt(index);
		Drawable d = getActivity().getResources().getDrawable(R.drawable.ic_red_dot);
		Rect r = new Rect(tabView.getLeft() + tabView.getWidth() / 2,
				tabView.getTop() / 2, tabView.getRight(), tabView.getBottom() / 2);
		d.setBounds(r);

		// Converting 0 dip gives 0 px on any screen, so the dot sits right against the tab text.
		float padding = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, getActivity().getApplicationContext()
						.getResources().getDisplayMetrics());
		tabView.setCompoundDrawablePadding((int) padding);
		// Sets the dot as the right-hand compound drawable from its resource at intrinsic size.
		tabView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_red_dot, 0);
	}
	
	/**
	 * Passing 0 for every side clears all compound drawables on that tab, not only the dot.
	 */
	private void removeRedIcon(int index) {
		IcsLinearLayout ics = indicator.getmTabLayout();
		ImageBackgroundPagerIndicator.TabView tabView = (ImageBackgroundPagerIndicator.TabView) ics.getChildAt(index);
		tabView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}
	
	/**
	 * Registered on the indicator in initView; all three callbacks are empty, so page changes
	 * trigger nothing here.
	 */
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener(){

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}};
}
