package com.welnoria.app.activity.league;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.welnoria.app.activity.post.EmojiPackageFragment;
import com.welnoria.app.activity.post.OnEmojiItemClickListener;
import com.welnoria.app.model.Emoji;
import com.welnoria.app.model.EmojiPackage;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per emoji package, each titled with its package name.
 */
public class EmojiPackageFragmentPagerAdapter extends FragmentPagerAdapter {

	private final Context context;
	private List<EmojiPackage> emojiPackage;
	private SparseArray<EmojiPackageFragment> fragments = new SparseArray<EmojiPackageFragment>();
	private OnEmojiItemClickListener listener;

	public EmojiPackageFragmentPagerAdapter(FragmentManager fm, Context context,
			List<EmojiPackage> emojiPackage, OnEmojiItemClickListener listener) {
		super(fm);
		this.listener = listener;
		this.context = context;
		this.emojiPackage = emojiPackage;

	}

	@Override
	public Fragment getItem(int position) {
		// Fragments are cached by position. Each position builds its fragment once, and later
		// calls return that same instance.
		EmojiPackageFragment fragment = fragments.get(position);
		if (fragment == null) {
			Bundle bundle = new Bundle();
			// The cast assumes getEmojis returns an ArrayList, because putParcelableArrayList only
			// accepts one.
			ArrayList<Emoji> emojis = (ArrayList<Emoji>) emojiPackage.get(
					position).getEmojis();
			bundle.putParcelableArrayList("key_list", emojis);
			fragment = (EmojiPackageFragment) Fragment.instantiate(context,
					EmojiPackageFragment.class.getName(), bundle);
			fragments.put(position, fragment);
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return emojiPackage.get(position).getName();
	}

	@Override
	public int getCount() {
		return emojiPackage.size();
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE tells ViewPager, after notifyDataSetChanged, that no page keeps its
		// position. Every page is then removed and fetched again through getItem.
		return POSITION_NONE;
	}

}
