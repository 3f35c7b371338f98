package com.welnoria.app.dynamic.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welnoria.app.R;
import com.welnoria.app.base.BaseActivity;
import com.welnoria.app.widget.CstTopBanner;
import com.umeng.analytics.MobclickAgent;

public class TeamMatchActivity extends BaseActivity{

    @Override
    protected void setTopBanner(CstTopBanner v) {
        if (v != null) {
            v.setLeft(R.drawable.btn_back, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            v.setCentre(null, "球队赛事", null);
        }

    }

    /**
     * Forwards the two intent extras to the fragment as arguments. key-boolean defaults to false
     * when absent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = new Bundle();
        bundle.putString("key-id",getIntent().getStringExtra("key-id"));
        bundle.putBoolean("key-boolean",getIntent().getBooleanExtra("key-boolean",false));
        super.onCreate(savedInstanceState);
        // The fragment is created after super.onCreate has run.
        Fragment f = Fragment.instantiate(getApplicationContext(),TeamMatchFragment.class.getName(),bundle);
        replace(f);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking; it must stay paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
