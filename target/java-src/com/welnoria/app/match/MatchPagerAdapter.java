package com.welnoria.app.match;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.match.upgrade.MatchLiveUpgradeFragment;
import com.welnoria.app.model.Match;

/**
 * Four fixed tabs. titls and clss are parallel arrays indexed by pager position, so their orders
 * must stay in step.
 */
public class MatchPagerAdapter extends FragmentPagerAdapter
{
    private final SparseArray<BaseFragment> fragments;
    private final String[] titls = new String[]
            { "聊球", "统计", "阵容", "精华" };
    private final String[] clss = new String[]
            { MatchLiveUpgradeFragment.class.getName(), MatchEventFragment.class.getName(),
                    MatchLineupFragment.class.getName(), MatchTerminalStandpointFragment.class.getName() };

    private final Context       mContext;
    private Match               match;

    public MatchPagerAdapter(Context mContext, FragmentManager fm)
    {
        super(fm);
        this.mContext = mContext;
        this.fragments = new SparseArray<BaseFragment>(4);
    }

    public void setMatch(Match match)
    {
        this.match = match;
    }

    @Override
    public Fragment getItem(int position)
    {
        // Fragments are cached per position, so each position builds its fragment once and keeps
        // the Match from that first build.
        BaseFragment f = fragments.get(position, null);
        if (f == null)
        {
            Bundle args = new Bundle();
            args.putBoolean("transfter_first_load", true);
            // setMatch must run before the first getItem, because match is dereferenced here.
            args.putString("key-id", match.getId() + "");
            args.putSerializable("key-bean", match);

            f = (BaseFragment) Fragment.instantiate(mContext, clss[position], args);
            fragments.put(position, f);
        }

        return f;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return titls != null ? titls[position] : "";
    }

    @Override
    public int getCount()
    {
        return titls != null ? titls.length : 0;
    }

    @Override
    public int getItemPosition(Object object)
    {
        // POSITION_NONE makes ViewPager treat every page as changed and rebuild it on
        // notifyDataSetChanged.
        return POSITION_NONE;
    }
}
