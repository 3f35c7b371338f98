/*
 * Splits a flat emoji list into pages of eight and serves one EmojiPageFragment per page to a
 * ViewPager. The constructor does the chunking into emojiOfPage. getItem builds each page's
 * fragment on first request from its chunk, passes the chunk as a parcelable list under
 * "key-list", and caches the fragment by position. getCount derives the page count from the
 * original list with ceiling division, so it matches the number of chunks.
 */
package com.welnoria.app.dynamic.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.welnoria.app.model.Emoji;
import com.welnoria.app.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class EmojiPageFragmentAdapter extends FragmentPagerAdapter {


    /**
     * Fragments keyed by page index. getItem checks here before instantiating, so each position is
     * built at most once per adapter.
     */
    private SparseArray<EmojiPageFragment> fragments = new SparseArray<EmojiPageFragment>();
    private Context context;
    List<List<Emoji>> emojiOfPage = new ArrayList<List<Emoji>>();
    private OnEmojiItemClickListener listener;
    private ArrayList<Emoji> emojis;

    public EmojiPageFragmentAdapter(FragmentManager fm, Context context, ArrayList<Emoji> param_emojis, OnEmojiItemClickListener listener) {
        super(fm);
        this.listener = listener;
        this.context = context;
        this.emojis = param_emojis;
        LogUtil.i(this, " 分页数据   ： " + param_emojis.toString());
        List<Emoji> temp = null;
        for (int i = 0; i < param_emojis.size(); i++) {
            // Every index divisible by 8 opens a new chunk, so 19 emojis give chunks of 8, 8 and
            // 3. Index 0 always opens the first chunk, so temp is set before the first add. An
            // empty input yields no pages.
            if (i % 8 == 0) {
                temp = new ArrayList<Emoji>();
                emojiOfPage.add(temp);

            }

            temp.add(param_emojis.get(i));
        }

        LogUtil.i(this, " 分页后   ： " + emojiOfPage.toString());
    }

    @Override
    public Fragment getItem(int position) {
        EmojiPageFragment fragment = fragments.get(position);
        if (null == fragment) {
            Bundle bundle = new Bundle(); //表情
            // The cast holds because every chunk is created as an ArrayList in the constructor.
            ArrayList<Emoji> data = (ArrayList<Emoji>) emojiOfPage.get(position);
            LogUtil.i(this, "getItem" + data.toString());
            bundle.putParcelableArrayList("key-list", data);
            fragment = (EmojiPageFragment) Fragment.instantiate(context, EmojiPageFragment.class.getName(), bundle);
            fragments.put(position, fragment);
            LogUtil.i(this, "fragments" + fragments.toString());
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Ceiling of size / 8: 16 gives 2, 17 gives 3 and 0 gives 0.
        return emojis.size() % 8 == 0 ? emojis.size() / 8 : emojis.size() / 8 + 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "PAGE " + position;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed whenever notifyDataSetChanged
        // runs.
        return POSITION_NONE;
    }
}
