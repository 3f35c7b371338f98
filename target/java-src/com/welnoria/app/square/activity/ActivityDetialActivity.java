package com.welnoria.app.square.activity;

import android.os.Bundle;
import android.view.View;

import com.welnoria.app.R;
import com.welnoria.app.base.BaseActivity;
import com.welnoria.app.widget.CstTopBanner;

/**
 * Hosts ActivityDetialFragment and hands it this activity's launch intent, so the fragment reads
 * the extras itself.
 */
public class ActivityDetialActivity extends BaseActivity {

    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        // The back button calls onBackPressed, so it behaves the same as the system back key.
        topBanner.setLeft(R.drawable.btn_back, null, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityDetialActivity.this.onBackPressed();
            }
        });
        topBanner.setCentre(null, "我是球迷", null);
        topBanner.setRight(R.drawable.btn_share, null, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        replace(new ActivityDetialFragment(getIntent(), this));
    }
}
