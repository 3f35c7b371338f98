package com.welnoria.app.activity.post;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;

import com.welnoria.app.model.Emoji;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情系统
 ***/
public class EmojiPageFragmentAdapter extends FragmentPagerAdapter {

    private Context context;
    private OnEmojiItemClickListener listener;
    private SparseArray<EmojiPageFragment> fragments = new SparseArray<>();
    private ArrayList<Emoji> emojis;
    List<List<Emoji>> emojiOfPage = new ArrayList<>();


    /**
     * Splits the list into pages of 8, e.g. 20 emojis give pages of 8, 8 and 4. temp is created at
     * i = 0, so it is never null when used.
     */
    public EmojiPageFragmentAdapter(FragmentManager fm, Context context, ArrayList<Emoji> emojis, OnEmojiItemClickListener listener) {
        super(fm);
        this.listener = listener;
        this.context = context;
        this.emojis = emojis;
        List<Emoji> temp = null;

        // 8 emojis per page
        for (int i = 0; i < emojis.size(); i++) {

            if (i % 8 == 0) {
                temp = new ArrayList<>();
                emojiOfPage.add(temp);
            }
            temp.add(emojis.get(i));
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Each page fragment is built once per position and reused afterwards.
        EmojiPageFragment fragment = fragments.get(position);
        if (fragment == null) {
            Bundle bundle = new Bundle();
            // The cast holds because the constructor only creates ArrayList pages.
            ArrayList<Emoji> data = (ArrayList<Emoji>) emojiOfPage.get(position);
            bundle.putParcelableArrayList("key_list", data);
            fragment = (EmojiPageFragment) Fragment.instantiate(context, EmojiPageFragment.class.getName(), bundle);
            fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Ceiling of size / 8, e.g. 20 gives 3, 16 gives 2, 0 gives 0. This must match the
        // constructor's grouping.
        return emojis.size() % 8 == 0 ? emojis.size() / 8 : emojis.size() / 8 + 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "PAGE " + position;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager treat every page as changed on notifyDataSetChanged.
        return PagerAdapter.POSITION_NONE;
    }
}
