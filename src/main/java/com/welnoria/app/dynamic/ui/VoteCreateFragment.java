/*
 * Shows two vote-editing tabs, single choice and multiple choice, each a VotePagerFragment inside
 * a themed ViewPager with a tab indicator. The index of the selected tab is tracked through
 * onPageSelected. On finish, the adapter's cached fragment at that index is asked to save and
 * commit its options. On back, the activity closes. Each tab receives its position under
 * "key-int", which VotePagerFragment reads as its multi-choice flag.
 */
package com.welnoria.app.dynamic.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.welnoria.app.R;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.widget.pageindicator.TabPageIndicator;

public class VoteCreateFragment extends Fragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private ViewPager viewPager;
	private TabPageIndicator indicator;
	private PagerAdapter adapter;
	private String[] titls = { "单选", "多选" };
	private String[] clss = { VotePagerFragment.class.getName(),
			VotePagerFragment.class.getName() };
	private ImageButton back,commit;
	/**
	 * Index of the selected tab, updated from onPageSelected and starting at 0 to match the first
	 * tab.
	 */
	private int position;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The theme wrapper applies the indicator style only to views inflated from this layout.
		Context ctxWithTheme = new ContextThemeWrapper(getActivity(),
				R.style.Theme_PageIndicatorDefaults_personal_final);
		View v = inflater.cloneInContext(ctxWithTheme).inflate(
				R.layout.create_vote_fragment, null);
		initView(v);
		return v;
	}

	private void initView(View v) {
		if (v != null) {
			viewPager = (ViewPager) v.findViewById(R.id.vote_pager);
			indicator = (TabPageIndicator) v.findViewById(R.id.vote_indicator);
			adapter = new PagerAdapter(getChildFragmentManager(), getActivity(),
					getArguments(), titls, clss);
			viewPager.setAdapter(adapter);
			indicator.setViewPager(viewPager);
			// Page changes reach this fragment through the indicator, which feeds onPageSelected.
			indicator.setOnPageChangeListener(this);
			indicator.setCurrentItem(0);
			back = (ImageButton) v.findViewById(R.id.vote_create_back);
			commit = (ImageButton)v.findViewById(R.id.vote_create_finish);
			back.setOnClickListener(this);
			commit.setOnClickListener(this);
		}
	}

	/**
	 * Fragments are cached in a SparseArray, so the getItem call in onClick returns the live page
	 * rather than a new one.
	 */
	public class PagerAdapter extends FragmentPagerAdapter {
		private String[] titles = null;
		private String[] clazzs = null;
		private final SparseArray<BaseFragment> fragments = new SparseArray<BaseFragment>();
		private final Context context;

		public PagerAdapter(FragmentManager fm, Context context, Bundle bundle,
				String[] titles, String[] clazzs) {
			super(fm);
			this.context = context;
			this.titles = titles;
			this.clazzs = clazzs;
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment fragment = fragments.get(position);

			if (fragment == null) {
				// Each page gets a fresh bundle holding only its position, so the two pages of the
				// same class differ by that value: tab 0 gets 0 and tab 1 gets 1.
				Bundle b = new Bundle();
				b.putInt("key-int", position);
				fragment = (BaseFragment) BaseFragment.instantiate(context,
						clazzs[position], b);
				fragments.put(position, fragment);
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles != null ? titles[position] : "";
		}

		@Override
		public int getCount() {
			return titles != null ? titles.length : 0;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int page) {
		position = page;
	}

	@Override
	public void onClick(View v) {
		// The lookup runs for every click, and the cast requires every class in clss to be
		// VotePagerFragment.
		VotePagerFragment f = (VotePagerFragment) adapter.getItem(position);
		switch (v.getId()) {
		case R.id.vote_create_back:
			getActivity().finish();
			break;
		case R.id.vote_create_finish:
			f.onEditCommint();
			break;

		default:
			break;
		}
	}

}
