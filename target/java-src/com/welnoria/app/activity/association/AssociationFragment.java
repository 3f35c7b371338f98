package com.welnoria.app.activity.association;

import android.content.Context;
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
import com.welnoria.app.activity.search.SearchPostResultActivity;
import com.welnoria.app.activity.topic.TopicFragment;
import com.welnoria.app.adapter.BaseFragmentPagerAdapter;
import com.welnoria.app.model.Topic;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.widget.pageindicator.TabPageIndicator;

public class AssociationFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private String[] tabs = {"球迷会", "广场", "话题"};
	private String[] clazz = {AssociatioListFragment.class.getName(), SquareFragment.class.getName(), TopicFragment.class.getName()};
	private BaseFragmentPagerAdapter adapter;
	private ViewPager viewPager;
	private TabPageIndicator indicator;
	private ImageView edit;
	@Override
	public void initDataView(boolean isCreate) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context ctxWithTheme = new ContextThemeWrapper(getActivity(), R.style.Theme_PageIndicatorDefaults);
		LayoutInflater inflate = inflater.cloneInContext(ctxWithTheme);
		View rootView = inflate.inflate(R.layout.fragment_association, null);
		initView(rootView);
		return rootView;
	}
	
	
	private void initView(View rootView) {
		if(rootView != null) {
			viewPager = (ViewPager) rootView.findViewById(R.id.association_fragment_viewpager);
			indicator = (TabPageIndicator) rootView.findViewById(R.id.association_fragment_indicator);
			edit = (ImageView) rootView.findViewById(R.id.assciation_edit);
			adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), getActivity(), null, new SparseArray<BaseFragment>(), clazz, tabs);
			viewPager.setAdapter(adapter);
			indicator.setDeviceWeight(true);
			indicator.setViewPager(viewPager);
			indicator.setCurrentItem(0);
			edit.setOnClickListener(this);
			indicator.setOnPageChangeListener(this);
			final TopicFragment t = (TopicFragment) adapter.getItem(2);
			t.setOnTopicClickListener(new TopicFragment.OnTopicClickListener() {
				@Override
				public void setOnItemClick(Topic topic) {
					if(topic != null && topic.getTopicName() != null) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("key_string", topic.getTopicName());
						bundle.putBoolean("transfter_first_load", true);
						bundle.putBoolean("key_boolean", true);
						JumpUtil.toActivity(getActivity(), SearchPostResultActivity.class, bundle, true, false);
						t.addToLocalList(topic);
					}
				}
			});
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
		if(position == 0) {
			edit.setVisibility(View.VISIBLE);
		}else {
			edit.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.assciation_edit:
			onAssociationEdit();
			break;

		default:
			break;
		}
	}
	
	private void onAssociationEdit() {
		AssociatioListFragment aFragment = (AssociatioListFragment) adapter.getItem(0);
		aFragment.onAssociationEdit();
	}
	

}
