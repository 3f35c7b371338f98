package com.welnoria.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;

import com.welnoria.app.activity.base.BaseFragment;
import com.welnoria.app.widget.pageindicator.IconPagerAdapter;

public class BaseFragmentPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

    private String TAG = "BaseFragmentPagerAdapter";
    private String[] clazzs;
    private String[] titles;
    private SparseArray<BaseFragment> fragments;
    private Context context;
    private Bundle bundle;
    private int[] icons;

    public BaseFragmentPagerAdapter(FragmentManager fm, Context context, Bundle bundle, SparseArray<BaseFragment> fragments, String[] clazz, String[] tabs) {
        super(fm);
        this.bundle = bundle;
        this.clazzs = clazz;
        this.context = context;
        this.fragments = fragments;
        this.titles = tabs;
    }

    public BaseFragmentPagerAdapter(FragmentManager fm, Context context, Bundle bundle, SparseArray<BaseFragment> fragments, String[] clazz, String[] tabs,int[] icons) {
        super(fm);
        this.bundle = bundle;
        this.clazzs = clazz;
        this.context = context;
        this.fragments = fragments;
        this.titles = tabs;
        this.icons = icons ;
    }

    /**
     * Fragments are cached by position in the caller's SparseArray, so each page is instantiated
     * once; clazzs needs a class name for every position below getCount().
     */
    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = fragments.get(position);
        if (fragment == null) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            // The same Bundle with these two values is handed to every fragment created here; a
            // bundle passed in by the caller is changed in place.
            bundle.putInt("transfer_position", 0);
            bundle.putBoolean("transfter_first_load", true);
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
        // Page count comes from titles, so a null titles array means no pages.
        return titles != null ? titles.length : 0;
    }

    /**
     * POSITION_NONE makes ViewPager treat every page as gone on notifyDataSetChanged and ask for
     * each one again.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    public SparseArray<BaseFragment> getFragments() {
        return fragments;
    }

    public void setFragments(SparseArray<BaseFragment> fragments) {
        this.fragments = fragments;
    }

    public String[] getTitles() {
        return titles;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    public String[] getClazzs() {
        return clazzs;
    }

    public void setClazzs(String[] clazzs) {
        this.clazzs = clazzs;
    }

    public int[] getIcons() {
        return icons;
    }

    public void setIcons(int[] icons) {
        this.icons = icons;
        notifyDataSetChanged();
    }

    @Override
    public int getIconResId(int index) {
        // Returns 0 when no icon array was given or it is shorter than the index.
        return icons != null && icons.length > index ? icons[index] : 0;
    }
}
