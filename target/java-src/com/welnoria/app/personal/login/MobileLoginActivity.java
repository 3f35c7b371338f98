package com.welnoria.app.personal.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welnoria.app.R;
import com.welnoria.app.base.BaseActivity;
import com.welnoria.app.widget.CstTopBanner;
import com.umeng.analytics.MobclickAgent;

public class MobileLoginActivity extends BaseActivity {

    @Override
    protected void setTopBanner(CstTopBanner v) {
        if (v != null) {
            v.setCentre(null, "手机号登录", null);
            v.setLeft(R.drawable.btn_back, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobileLoginFragment f = (MobileLoginFragment) Fragment.instantiate(getApplication(),
                MobileLoginFragment.class.getName());
        replace(f);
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
