package com.welnoria.app.personal.standpoint;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.personal.comment.ImageTabPagerAdapter;
import com.welnoria.app.standpoint.StandpointListUpgradeFragment;
import com.welnoria.app.widget.pageindicator.IcsLinearLayout;
import com.welnoria.app.widget.pageindicator.ImageBackgroundPagerIndicator;
import com.welnoria.app.widget.pageindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Two tabs, own standpoints and collected standpoints, both backed by
 * StandpointListUpgradeFragment; the edit toggle is shown only on the second tab.
 */
public class PersonalCenterStandpointFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private String TAG = "MessageFragment";
    private ViewPager viewPager;
    private ImageBackgroundPagerIndicator indicator;
    private ImageTabPagerAdapter adapter;
    private List<BaseFragment> fragments;
    private Fragment fragment;
    /**
     * titls, clss and icons are parallel: index i of each describes the same tab, so keep them the
     * same length.
     */
    private String[] titls = {"我的态度", "收藏态度"};
    private String[] clss = {
            StandpointListUpgradeFragment.class.getName()
            , StandpointListUpgradeFragment.class.getName()
    };
    private int[] icons = {
            R.drawable.indicator_tab_white_frame_start
            , R.drawable.indicator_tab_white_frame_end
    };
    public static final String PREFERENCE_FILE_OTHERS = "others";
    public static final String KEY_PREFERENCE_COMMMENTMSG_TIME = "lastCommentMsgTime";
    public static final String KEY_PREFERENCE_SERVERMSG_TIME = "lastServerMsgTime";
    private TextView tvManager;
    private ImageView imageBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wrapping the activity in a themed context applies the personal-center page indicator
        // style to this layout only, not to the whole activity.
        Context context = new ContextThemeWrapper(getActivity(), R.style.Theme_PageIndicatorDefaults_personalCenter);
        LayoutInflater localInflater = inflater.cloneInContext(context);
        View v = localInflater.inflate(R.layout.topic_fragment, null);
        initView(v);
        return v;
    }

    private void initView(View view) {
        if (view == null) {
            return;
        }

        // The host's banner is hidden because this layout has its own back button and edit toggle.
        getTopBanner().setVisibility(View.GONE);

        viewPager = (ViewPager) view.findViewById(R.id.message_fragment_viewpager);
        indicator = (ImageBackgroundPagerIndicator) view.findViewById(R.id.message_fragment_indicator);
        adapter = new ImageTabPagerAdapter(getChildFragmentManager(), getActivity(), getArguments(), titls, clss, icons);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(onPageChangeListener);
        indicator.setCurrentItem(0);
        indicator.setOnPageChangeListener(this);
        tvManager = (TextView) view.findViewById(R.id.tv_manager);
        tvManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is static and shared with StandpointListUpgradeFragment; the label
                // shows what the next tap will do, "完成" while editing and "编辑" otherwise.
                StandpointListUpgradeFragment.isEditState = !StandpointListUpgradeFragment.isEditState;
                if (StandpointListUpgradeFragment.isEditState) {
                    tvManager.setText("完成");
                } else {
                    tvManager.setText("编辑");
                }
                adapter.notifyDataSetChanged();
            }
        });

        imageBack = (ImageView) view.findViewById(R.id.team_terminal_topbanner_back);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Results go only to the first page, before the base handling; while fragments is null or
     * empty nothing is forwarded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // the fragment list is only filled by the legacy PagerAdapter
        fragment = fragments != null && !fragments.isEmpty() ? fragments.get(0) : null;
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Puts a red dot to the right of the label of the tab at index; index must be an existing
     * child of the tab layout.
     */
    private void addRedIcon(int index) {
        IcsLinearLayout mTabLayout = indicator.getmTabLayout();
        TabPageIndicator.TabView redIconView = (TabPageIndicator.TabView) mTabLayout.getChildAt(index);
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.ic_red_dot);
        int x = redIconView.getLeft() + redIconView.getWidth() / 2;
        int y = redIconView.getTop() / 2;
        int w = redIconView.getRight();
        int h = redIconView.getBottom() / 2;
        Rect bounds = new Rect(x, y, w, h);
        drawable.setBounds(bounds);
        /** 文字和图标间距 */
        redIconView.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getActivity().getApplicationContext().getResources().getDisplayMetrics()));
        redIconView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_red_dot, 0);
    }

    /**
     * Clears every compound drawable of that tab, not only the dot.
     */
    private void removeRedIcon(int index) {
        IcsLinearLayout mTabLayout = indicator.getmTabLayout();
        TabPageIndicator.TabView redIconView = (TabPageIndicator.TabView) mTabLayout.getChildAt(index);
        redIconView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Empty listener, registered on the indicator before this fragment registers itself.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Keeps its pages in fragments, which onActivityResult reads. The list is pre-filled with one
     * null per title, two titles giving [null, null], so getItem can create pages lazily and
     * set(position) stays in range.
     */
    @Deprecated
    private class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<BaseFragment>();
            if (titls != null) {
                int length = titls.length;
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        fragments.add(null);
                    }
                }
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Each position is instantiated once with this fragment's arguments and then reused
            // from the list.
            BaseFragment fragment = fragments.get(position);
            if (fragment == null) {
                fragment = (BaseFragment) Fragment.instantiate(getActivity()
                        , clss[position], getArguments());
                fragments.set(position, fragment);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titls != null ? titls[position] : "";
        }

        @Override
        public int getCount() {
            return titls != null ? titls.length : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager treat every page as changed, so all are rebuilt on
            // notifyDataSetChanged.
            return POSITION_NONE;
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        /**
         * 处理菜单
         */
        switch (position) {
            // Tab 1, collected standpoints, is the only one with the edit toggle; every other tab
            // hides it.
            case 1:
                tvManager.setVisibility(View.VISIBLE);
                break;
            default:
                tvManager.setVisibility(View.GONE);
                break;
        }
    }
}
