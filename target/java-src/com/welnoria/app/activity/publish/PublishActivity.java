package com.welnoria.app.activity.publish;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;

import com.welnoria.app.activity.base.BaseFragmentActivity;
import com.welnoria.app.util.SoftInputUtils;

/**
 * Hosts PublishFragment, with the launching intent's extras as its arguments. The top-right text
 * button calls publish() on it.
 */
public class PublishActivity extends BaseFragmentActivity{
    PublishFragment fragment;
    @Override
    public void setTopBanner() {

        getTopBanner().getIvLeftFirst().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getTopBanner().getTvCenter().setText("\u5199\u6001\u5ea6");
        getTopBanner().getIvRightFirst().setVisibility(View.VISIBLE);
        getTopBanner().getTvRightFirst().setText("\u53d1\u8868");
        getTopBanner().getTvRightFirst().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // fragment is assigned in onCreate, before any click can arrive.
                fragment.publish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment  = (PublishFragment)Fragment.instantiate(PublishActivity.this, PublishFragment.class.getName(),getIntent().getExtras());
        replace(fragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results without a data intent are dropped and never reach the fragment.
        if(fragment!=null&&data!=null)
            fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the soft keyboard whenever the screen stops.
        SoftInputUtils.closedSoftInput(this);
    }
}
