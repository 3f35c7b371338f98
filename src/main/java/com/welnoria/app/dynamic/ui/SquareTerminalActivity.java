/*
 * Shows one square's post list with a sort filter. onCreate builds the filter popup, reads the
 * square from the intent, and places a list fragment whose arguments carry the request URL, a
 * source flag and the title. Picking an option highlights it and replaces the fragment with one
 * whose URL adds od=1 for any option other than the reply-time sort. Umeng analytics is told when
 * the screen resumes and pauses.
 */
package com.welnoria.app.dynamic.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.base.BaseActivity;
import com.welnoria.app.model.Square;
import com.welnoria.app.standpoint.StandpointListUpgradeFragment;
import com.welnoria.app.widget.CstTopBanner;
import com.welnoria.app.widget.RefreshListView;
import com.umeng.analytics.MobclickAgent;

public class SquareTerminalActivity extends BaseActivity {

    /**
     * Square bean from the intent; when present, it wins over id for the URL and supplies the
     * title.
     */
    private Square square;
    private LinearLayout filterView;
    private PopupWindow mPopupWindow;
    private String title;
    private String filter;

    private CstTopBanner topBanner;

    private StandpointListUpgradeFragment fragment;

    private RefreshListView listView;

    /**
     * Label of the chosen filter option; starts as the first option's text.
     */
    private String filterName;

    /**
     * Square id from the key-id extra, used only when no bean was passed.
     */
    private String id;

    /**
     * Drops the popup below the tapped view, or closes it if it is already showing; mPopupWindow
     * must exist before any tap.
     */
    View.OnClickListener topBannerOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            } else {
                mPopupWindow.showAsDropDown(v);
            }
        }
    };

    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        if (topBanner != null) {
            topBanner.setLeft(R.drawable.btn_back, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            topBanner.setRight(R.drawable.icon_white_selected, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    } else {
                        mPopupWindow.showAsDropDown(v);
                    }
                }
            });
            topBanner.setCentre(null, title, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The popup is built first because the banner listeners and initFilter all use it. Passing
        // true makes it focusable, and the transparent background lets outside touches dismiss it.
        filterView = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.square_standpoint_filter, null);
        mPopupWindow = new PopupWindow(filterView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        topBanner = getTopBanner();
        if (topBanner != null) {
            topBanner.setRight(R.drawable.btn_filter, null, topBannerOnClickListener);
            topBanner.setCentre(null, title, topBannerOnClickListener);
        }

        initFilter();




        id = getIntent().getStringExtra("key-id");
        square = (Square) getIntent().getSerializableExtra("key-bean");
        Bundle bundle = new Bundle();
        // With neither a bean nor an id, no URL goes into the arguments.
        if (square != null) {
            bundle.putString("key-url", "http://api.forum-app.example/bbs/api/square/get?id=" + square.getId());
        } else if (id != null) {
            bundle.putString("key-url", "http://api.forum-app.example/bbs/api/square/get?id=" + id);
        }
        bundle.putInt("key-int", StandpointListUpgradeFragment.FROM_SQUARE_TERMINAL_LIST);
        bundle.putBoolean("transfter_first_load", true);
        if (square != null) {
            this.title = square.getTitle();
        }
        if (title != null) {
            bundle.putString("key-title", title);
        }
        super.onCreate(savedInstanceState);
        // The fragment is created only after super.onCreate and is shown through replace.
        fragment = (StandpointListUpgradeFragment) Fragment.instantiate(getApplicationContext(), StandpointListUpgradeFragment.class.getName(), bundle);
        replace(fragment);
    }

    /**
     * Each child of the filter layout must be a TextView with a tag. The tag, not the label,
     * decides which option is highlighted.
     */
    private void initFilter(){
        for (int i = 0 ; i < filterView.getChildCount(); i ++) {
            TextView textView = (TextView) filterView.getChildAt(i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterName = ((TextView)v).getText().toString();

                    for (int i = 0 ; i < filterView.getChildCount(); i ++) {
                        TextView textView = (TextView) filterView.getChildAt(i);
                        // Comparing tags gives only the tapped option the app colour and turns the
                        // rest white.
                        if (textView.getTag().equals(v.getTag())){
                            textView.setTextColor(getResources().getColor(R.color.app_mian));
                        }else {
                            textView.setTextColor(Color.parseColor("#FFFFFF"));
                        }
                    }

                    mPopupWindow.dismiss();

                    Bundle bundle = new Bundle();
                    if (square != null) {
                        // Only the reply-time label keeps the plain URL; any other label adds
                        // od=1. For example, square id 42 with another option gives the id=42 URL
                        // followed by &od=1.
                        if (filterName.equals("按回复时间排序")) {
                            bundle.putString("key-url", "http://api.forum-app.example/bbs/api/square/get?id=" + square.getId());
                        }else {
                            bundle.putString("key-url", "http://api.forum-app.example/bbs/api/square/get?id=" + square.getId() + "&od=1");
                        }
                    } else if (id != null) {
                        if (filterName.equals("按回复时间排序")) {
                            bundle.putString("key-url", "http://api.forum-app.example/bbs/api/square/get?id=" + id);
                        }else {
                            bundle.putString("key-url", "http://api.forum-app.example/bbs/api/square/get?id=" + id + "&od=1");
                        }
                    }
                    bundle.putInt("key-int", StandpointListUpgradeFragment.FROM_SQUARE_TERMINAL_LIST);
                    bundle.putBoolean("transfter_first_load", true);
                    if (square != null) {
                        title = square.getTitle();
                    }
                    if (title != null) {
                        bundle.putString("key-title", title);
                    }
                    // Each pick builds a new fragment with the new URL and replaces the one shown.
                    Fragment fragment = Fragment.instantiate(getApplicationContext(), StandpointListUpgradeFragment.class.getName(), bundle);
                    replace(fragment);

                }
            });
        }


        // The first option is the default selection and is highlighted before any tap.
        filterName =  ((TextView)filterView.getChildAt(0)).getText().toString();

        ((TextView)filterView.getChildAt(0)).setTextColor(getResources().getColor(R.color.app_mian));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking, paired with the call in onPause.
        MobclickAgent.onResume(SquareTerminalActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(SquareTerminalActivity.this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent runs first so that later getIntent calls return the new intent.
        setIntent(intent);
        super.onNewIntent(intent);
    }
}
