package com.welnoria.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.dynamic.ui.league.LeagueDataInnerFragment;
import com.welnoria.app.model.update.League;
import com.welnoria.app.util.LogUtil;

import java.util.List;

public class LeagueDataFPAdapter extends FragmentStatePagerAdapter {
	
	String TAG = "LeagueDataFPAdapter";
	private List<League> leagueItems = null;
	final SparseArray<BaseFragment> fragments = new SparseArray<BaseFragment>();
	
	private Context context;
	
	public LeagueDataFPAdapter(FragmentManager fm, Context context,Bundle bundle,List<League> leagueItems) {
		super(fm);
		this.context = context;
		this.leagueItems = leagueItems;
		
	}

	@Override
	public Fragment getItem(int position) {
	    
		BaseFragment fragment = fragments.get(position);
	    if (null == fragment) {
	    	Bundle bundle = new Bundle();
	    	bundle.putString("key-id", leagueItems.get(position).getId());
	    	bundle.putString("key-title", leagueItems.get(position).getName());
	    	bundle.putBoolean("key-boolean", true);
	    	bundle.putInt("key-is-score", leagueItems.get(position).getIsScore());
	    	BaseFragment temp = (BaseFragment)Fragment.instantiate(context, LeagueDataInnerFragment.class.getName(), bundle);
	    	fragments.put(position, temp);
	    	LogUtil.i(TAG, "league name and id " + leagueItems.get(position).getName() + "  " + leagueItems.get(position).getId());
	    	LogUtil.i(TAG,  fragments.size() + "&&&&&&&&7\t");
	        return temp;
	    }
		return fragment;
	}
	@Override
	public CharSequence getPageTitle(int position) {
		
		return leagueItems != null ? leagueItems.get(position).getName() : "";
	}
	
	@Override
	public int getCount() {
		return leagueItems != null ? leagueItems.size() : 0;
	}
	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	public List<League> getLeagueItems() {
		return leagueItems;
	}

	public void setLeagueItems(List<League> leagueItems) {
		this.leagueItems = leagueItems;
	}
}
