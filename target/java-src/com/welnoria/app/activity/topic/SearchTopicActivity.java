package com.welnoria.app.activity.topic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welnoria.app.activity.base.BaseFragmentActivity;

/**
 * 搜索话题
 */
public class SearchTopicActivity extends BaseFragmentActivity {
    Fragment fragment;

    @Override
    public void setTopBanner() {
        super.setTopBanner();
        // The fragment layout has its own search bar, so the shared banner is hidden.
        getTopBanner().setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent extras become the fragment arguments.
        fragment = Fragment.instantiate(this, SearchTopicFragment.class.getName(), getIntent().getExtras());
        replace(fragment);
    }
}
