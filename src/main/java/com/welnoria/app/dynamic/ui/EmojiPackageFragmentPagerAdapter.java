/*
 * Supplies one EmojiPackageFragment per EmojiPackage to a ViewPager, with page titles taken from
 * the package names. getItem builds each fragment once, passing the package's emojis in a bundle
 * under "key-list". It then caches the fragment by position. Because getItemPosition returns
 * POSITION_NONE, the ViewPager treats every page as changed on notifyDataSetChanged.
 */
package com.welnoria.app.dynamic.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.welnoria.app.model.Emoji;
import com.welnoria.app.model.EmojiPackage;
import com.welnoria.app.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class EmojiPackageFragmentPagerAdapter extends FragmentPagerAdapter{
	
	private final Context context;
	
	private OnEmojiItemClickListener listener;
	
	/**
	 * Cache keyed by position. Entries are never removed, so after the package list changes a
	 * position still maps to the fragment built for the old package.
	 */
	private SparseArray<EmojiPackageFragment> fragments = new SparseArray<EmojiPackageFragment>();
	
	private List<EmojiPackage> emojiPackage;
	
	public EmojiPackageFragmentPagerAdapter(FragmentManager fm,Context context,List<EmojiPackage> emojiPackage,OnEmojiItemClickListener listener) {
		super(fm);
		this.listener = listener;
		this.context = context;
		this.emojiPackage = emojiPackage;
	}

	@Override
	public Fragment getItem(int position) {
		EmojiPackageFragment fragment = fragments.get(position);
		if (fragment == null) {
			LogUtil.i(this, "  getItem  ");
			Bundle bundle = new Bundle();
			// The cast requires getEmojis to return an ArrayList at runtime; any other List type
			// throws ClassCastException.
			ArrayList<Emoji> emojis = (ArrayList<Emoji>) emojiPackage.get(position).getEmojis();
			bundle.putParcelableArrayList("key-list", emojis);
			fragment = (EmojiPackageFragment) Fragment.instantiate (
					context, EmojiPackageFragment.class.getName(), bundle);
            fragments.put(position, fragment);
		}
		return fragment;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return  emojiPackage.get(position).getName();
	}

	
	@Override
	public int getCount() {
		return emojiPackage.size();
	}
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

}
