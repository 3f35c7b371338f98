package com.welnoria.app.activity.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welnoria.app.activity.base.BaseFragmentActivity;

/**
 * Hosts the search fragment, which brings its own search bar.
 */
public class SearchPostAndFansActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SearchPostAndFansFragment fragment = (SearchPostAndFansFragment) Fragment.instantiate(this,
                SearchPostAndFansFragment.class.getName());
        replace(fragment);
    }

    @Override
    public void setTopBanner() {
        super.setTopBanner();
        // Hidden after super.setTopBanner so the base setup cannot show it again.
        getTopBanner().setVisibility(View.GONE);
    }
}
