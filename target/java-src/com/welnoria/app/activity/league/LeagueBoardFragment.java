package com.welnoria.app.activity.league;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnoria.app.R;
import com.welnoria.app.activity.base.BaseFragment;
import com.welnoria.app.adapter.BaseFragmentPagerAdapter;
import com.welnoria.app.model.League;
import com.welnoria.app.widget.pageindicator.TabPageIndicator;

/**
 * Two tabs, standings and top scorers. Which fragment backs the first tab depends on the league
 * type.
 */
public class LeagueBoardFragment extends BaseFragment {

    private String TAG = "LeagueBoardFragment";

    private League league;

    private TabPageIndicator indicator;
    private ViewPager viewPager;
    private BaseFragmentPagerAdapter adapter;
    /**
     * tabs and clazz are matched by index, so both arrays must have the same length.
     */
    private String[] tabs = new String[] { "积分榜", "射手榜",};
    private int leagueType;
    private String[] clazz = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        league = (League)getArguments().getSerializable("key_bean");
        if(null != league){
            leagueType = league.getType();
        }
        // Type 1 uses LeagueBoardGoalsFragment. Any other type, including a missing league (type
        // stays 0), uses CupBoardGoalsFragment.
        if(leagueType == 1){
            clazz = new String[] {LeagueBoardGoalsFragment.class.getName(),LeagueBoradShooterFragment.class.getName()};
        }else{
            clazz = new String[] {CupBoardGoalsFragment.class.getName(),LeagueBoradShooterFragment.class.getName()};
        }
    }


    @Override
    public void initDataView(boolean isRefald) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup con, Bundle savedInstanceState) {

        // Inflating through a cloned inflater with this theme wrapper applies the indicator style
        // to this layout only.
        Context ctxWithTheme = new ContextThemeWrapper(getActivity(), R.style.Theme_PageIndicatorDefaults_other);

        View v = inflater.cloneInContext(ctxWithTheme).inflate(R.layout.fragment_board, null);

        initView(v);
        return v;

    }

    private void initView(View v) {

        if (null != v) {

            viewPager = (ViewPager) v.findViewById(R.id.league_board_fragment_viewpager);
            indicator = (TabPageIndicator) v.findViewById(R.id.league_board_fragment_indicator);

            // The pages are nested in this fragment, so they use the child fragment manager. This
            // fragment's arguments are handed to the adapter.
            adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), getActivity(), getArguments(), new SparseArray<BaseFragment>(), clazz,
                    tabs);

            viewPager.setAdapter(adapter);

            indicator.setDeviceWeight(true);

            indicator.setViewPager(viewPager);

            indicator.setCurrentItem(0);

        }
    }

}
