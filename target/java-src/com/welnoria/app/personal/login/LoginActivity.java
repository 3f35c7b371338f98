package com.welnoria.app.personal.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welnoria.app.R;
import com.welnoria.app.base.BaseActivity;
import com.welnoria.app.utils.InitUtils;
import com.welnoria.app.utils.SettingUtils;
import com.welnoria.app.widget.CstTopBanner;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends BaseActivity {
    public static final int REQUEST_CODE_REGISTER_AND_FORGET = 200;
    public static final int REQUEST_CODE_MOBILE_LOGIN = 201;
    public static final int REQUEST_CODE_REGISTER = 202;

    @Override
    protected void setTopBanner(CstTopBanner v) {
        if (v != null) {
            v.setLeft(R.drawable.btn_back, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            v.setCentre(null, "登录", null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginFragment f = (LoginFragment) Fragment.instantiate(this, LoginFragment.class.getName());
        replace(f);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK &&
                (requestCode == REQUEST_CODE_REGISTER_AND_FORGET ||
                        requestCode == REQUEST_CODE_MOBILE_LOGIN ||
                        requestCode == REQUEST_CODE_REGISTER)) {
            setResult(RESULT_OK);
            finish();
            afterLoginSuccess();
        }
    }


    public static void afterLoginSuccess() {
        SettingUtils.updateAllFromNetWork(null);
        InitUtils.getFocusTag();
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
