package com.welnoria.app.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnoria.app.R;
import com.welnoria.app.activity.base.BaseFragment;
import com.welnoria.app.adapter.BaseFragmentPagerAdapter;
import com.welnoria.app.widget.pageindicator.TabPageIndicator;

public class UserPostsFragment extends BaseFragment {

	private ViewPager viewPager;

	private BaseFragmentPagerAdapter adapter;

	private TabPageIndicator indicator;

	@Override
	public View onCreateView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
	    Context ctxWithTheme = new ContextThemeWrapper(getActivity(), R.style.Theme_PageIndicatorDefaults_line);
        LayoutInflater themedInflater = inflate.cloneInContext(ctxWithTheme);
		View v = themedInflater.inflate(R.layout.fragment_user_posts, null);
		initView(v);
		return v;
	}

	private String[] tabs = new String[] { "我发表的", "我收藏的" };
	private String[] clazz = new String[] { UserPostsPublishFragment.class.getName(), UserPostsFollowFragment.class.getName() };

	@Override
	public void initDataView(boolean isCreate) {

	}

	private void initView(View v) {
		if (v != null) {
			viewPager = (ViewPager) v.findViewById(R.id.standpoint_fragment_viewpager);
			indicator = (TabPageIndicator) v.findViewById(R.id.standpoint_fragment_indicator);
			adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), getActivity(), null, new SparseArray<BaseFragment>(), clazz, tabs);
			viewPager.setAdapter(adapter);
			indicator.setDeviceWeight(true);
			indicator.setViewPager(viewPager);
			indicator.setCurrentItem(0);
		}
	}

    public BaseFragmentPagerAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseFragmentPagerAdapter adapter) {
        this.adapter = adapter;
    }
}
