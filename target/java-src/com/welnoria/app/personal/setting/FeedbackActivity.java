package com.welnoria.app.personal.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welnoria.app.R;
import com.welnoria.app.base.BaseActivity;
import com.welnoria.app.widget.CstTopBanner;
import com.umeng.analytics.MobclickAgent;

public class FeedbackActivity extends BaseActivity
{
    FeedbackFragment fragment;

    @Override
    protected void setTopBanner(CstTopBanner v)
    {
        if (v != null) {
            v.setCentre(null, "意见反馈", null);
            v.setLeft(R.drawable.btn_back, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            v.getRightImage().setVisibility(View.GONE);
            v.setRight(null, "提交", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fragment != null)
                        fragment.post();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = (FeedbackFragment) Fragment.instantiate(getApplication(), FeedbackFragment.class.getName());
        replace(fragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
