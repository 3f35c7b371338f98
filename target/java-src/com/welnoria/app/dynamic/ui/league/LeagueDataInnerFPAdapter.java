package com.welnoria.app.dynamic.ui.league;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.widget.pageindicator.BackgroundPagerAdapter;

/**
 * The titles, clazzs and images arrays run in parallel by page index. The page count comes from
 * titles alone.
 */
public class LeagueDataInnerFPAdapter extends FragmentPagerAdapter implements BackgroundPagerAdapter {
	private String[] titles ;
	private String[] clazzs ;
	private Context context ;
	private Bundle bundle ;
	private int[] images = null ;
	public LeagueDataInnerFPAdapter(FragmentManager fm, Context context, Bundle bundle, String[] titles, String[] clazzs, int[] images) {
		super(fm) ;
		this.images = images ;
		this.bundle = bundle ;
		this.context = context ;
		this.titles = titles ;
		this.clazzs = clazzs ;
		
	}
	@Override
	public int getBackgoundRcsId(int index) {
		// Returns 0 past the last page. images must be at least as long as titles.
		return index < getCount() ? images[index] : 0 ;
	}
	
	/**
	 * Caches fragments by position so getItem reuses one instance per page. Every page receives
	 * the same bundle object.
	 */
	SparseArray<BaseFragment> fragments = new SparseArray<>() ;
	@Override
	public Fragment getItem(int position) {
		BaseFragment fragment = fragments.get(position) ;
		if (fragment == null) {
			// Each class name must name a BaseFragment subclass, or the cast throws.
			fragment = (BaseFragment) Fragment.instantiate(context, clazzs[position], bundle) ;
			fragments.put(position, fragment);
		}
		return fragment ;
	}

	@Override
	public int getCount() {
		return titles != null ? titles.length : 0 ;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return titles != null ? titles[position] : "" ;
	}
	
	@Override
	public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager rebuild every page on notifyDataSetChanged.
        return POSITION_NONE;
    }
	
}
