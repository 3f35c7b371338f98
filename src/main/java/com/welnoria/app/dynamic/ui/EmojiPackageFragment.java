/*
 * Shows one emoji package as a pager of emoji pages with a tab indicator. The emoji list comes
 * from the fragment arguments under "key-list", as put there by EmojiPackageFragmentPagerAdapter.
 * The list is copied into this fragment's own list and handed to EmojiPageFragmentAdapter with a
 * null listener.
 */
package com.welnoria.app.dynamic.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnoria.app.R;
import com.welnoria.app.model.Emoji;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.EmojiViewPager;
import com.welnoria.app.widget.pageindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class EmojiPackageFragment extends Fragment {
	
	private EmojiViewPager viewPager;
	
	private TabPageIndicator indicator;
	
	private EmojiPageFragmentAdapter adapter;
	
	private ArrayList<Emoji> emojis = new ArrayList<Emoji>();
	
	private View root;
	
	private String TAG = "EmojiPackageFragment";
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.i(this, "  onCreateView  ");
		// Wrapping the activity in this theme makes the inflated indicator pick up the given style
		// attributes.
		Context ctxWithTheme = new ContextThemeWrapper(getActivity(),
                R.style.Theme_PageIndicatorDefaults_personal);
		root = inflater.cloneInContext(ctxWithTheme).inflate(R.layout.emoji_package_fragment, null);
		// getArguments must be non-null, so the fragment has to be created with the bundle.
		List<Emoji> data = getArguments().getParcelableArrayList("key-list");
		// Clearing before copying keeps a recreated view from duplicating the list.
		emojis.clear();
		emojis.addAll(data);
		LogUtil.i(this, emojis.toString());
		viewPager = (EmojiViewPager) root.findViewById(R.id.emoji_viewpager);
		indicator = (TabPageIndicator) root.findViewById(R.id.emoji_indicator);
		adapter = new EmojiPageFragmentAdapter(getChildFragmentManager(), getActivity(), emojis,null);
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
		return root;
	}

}
