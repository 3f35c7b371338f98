/*
 * Feeds a looping banner pager with one HotFocusPagerFragment per image. The constructor replaces
 * the contents of the caller's list with three fixed image entries. When there is more than one
 * image, the adapter reports two extra positions: position 0 repeats the last image and the final
 * position repeats the first, so a pager can wrap around. Each fragment receives its image URL as
 * the "key-string" argument.
 */
package com.welnoria.app.dynamic.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.welnoria.app.model.Hotest;
import com.welnoria.app.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class HotFocusFragmentAdapter extends FragmentStatePagerAdapter {

    private String TAG = "HotFocusFragmentAdapter";


    private Context context;
    private List<Hotest> list;
    private ArrayList<HotFocusPagerFragment> fragments = new ArrayList<HotFocusPagerFragment>();
    /**
     * Two padding pages, one before the first image and one after the last.
     */
    private final int OFF_SET = 2;
    private int viewSize;

    public HotFocusFragmentAdapter(FragmentManager fm, List<Hotest> pList, Context pContext) {
        super(fm);
        list = pList;
        context = pContext;
        // list is the caller's own object, so clearing and refilling it changes the caller's data
        // too.
        list.clear();
        Hotest hot1 = new Hotest();
        hot1.setImg("http://img.sportsapp.example/o_19o09qjd1f15s1jtu5kr11aan9.jpg?w=600&h=399");

        Hotest hot2 = new Hotest();
        hot2.setImg("http://img.sportsapp.example/o_19o0aui2k1jnhhoq1s2i1us31hbi9.jpg?w=550&h=366");

        Hotest hot3 = new Hotest();
        hot3.setImg("http://img.sportsapp.example/other_1434528606832.jpeg?w=440&h=304");

        list.add(hot1);
        list.add(hot2);
        list.add(hot3);

        LogUtil.i(TAG, "  重建  。。 。。。。 ");

        // Fixed at construction: three images give a viewSize of 5.
        viewSize = list.size() + OFF_SET;
    }

    @Override
    public Fragment getItem(int position) {
        HotFocusPagerFragment fragment = (HotFocusPagerFragment) Fragment.instantiate(context, HotFocusPagerFragment.class.getName());
        // For images A, B and C, position 0 shows C, positions 1 to 3 show A to C through position
        // - 1, and position 4 shows A.
        if (position == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("key-string", list.get(list.size() - 1).getImg());
            fragment.setArguments(bundle);
        } else if (position == viewSize - 1) {
            Bundle bundle = new Bundle();
            bundle.putString("key-string", list.get(0).getImg());
            fragment.setArguments(bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("key-string", list.get(position - 1).getImg());
            fragment.setArguments(bundle);
        }
        // getItem builds a new fragment on every call, and each one is appended here.
        fragments.add(fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        int count = list == null ? 0 : list.size();
        // Padding is added only for two or more images, so 3 images give 5 pages, 1 gives 1 and
        // none gives 0.
        return count > 1 ? count + OFF_SET : count;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
