package com.welnoria.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.welnoria.app.activity.base.BaseFragment;

/**
 * 推荐界面的 FragmentPagerAdapter
 */

public class RecommendPagerAdapter extends FragmentPagerAdapter {

    private String TAG = "StandpointFPAdapter";

    private SparseArray<BaseFragment> fragments;
    private Context context;
    private String[] titles;
    private String[] clazzs;
    private Bundle bundle;

    public RecommendPagerAdapter(FragmentManager fm, Context context, Bundle bundle, SparseArray<BaseFragment> fragments, String[] clazz,
                                 String[] tabs) {
        super(fm);
        this.clazzs = clazz;
        this.context = context;
        this.fragments = fragments;
        this.titles = tabs;
        this.bundle = bundle;
    }

    @Override
    public Fragment getItem(int position) {
        // Fragments are cached by position in the SparseArray passed in, so the caller's array
        // also fills with the fragments created here.
        BaseFragment fragment = fragments.get(position);
        if (fragment == null) {
            // Every fragment created here gets the same Bundle instance with the same two flags,
            // and transfer_position is always 1.
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putInt("transfer_position", 1);
            bundle.putBoolean("transfter_first_load", true);
            // clazzs must have an entry for each position up to getCount(), which comes from
            // titles, or this throws ArrayIndexOutOfBoundsException.
            fragment = (BaseFragment) Fragment.instantiate(context, clazzs[position], bundle);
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
        // 返回值设置为FragmentPagerAdapter.POSITION_NONE会强制刷新
        return POSITION_NONE;
    }
}
