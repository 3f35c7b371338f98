/*
 * Hosts the phone-verification flow used both for registering and for resetting a password,
 * picking the mode from the "key-int" extra. onCreate checks that extra and opens
 * SendCodeFragment. The mode then drives the banner title and the analytics page name. Fragments
 * of the flow share state through this activity, and RegisterConfirmFragment reads getType and
 * getPhoneNumber only once in its onCreate. So setPhoneNumber must be called before that fragment
 * is created.
 */
package com.welnoria.app.personal.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welnoria.app.R;
import com.welnoria.app.base.BaseActivity;
import com.welnoria.app.utils.ToastUtils;
import com.welnoria.app.widget.CstTopBanner;
import com.umeng.analytics.MobclickAgent;

public class FindPwdActivity extends BaseActivity {
    /**
     * Only these two values are accepted in the "key-int" extra; onCreate rejects any other value
     * with a warning toast and goes back.
     */
    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_FORGET_PWD = 2;
    private String phoneNumber;
    private int type;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getType() {
        return type;
    }

    @Override
    protected void setTopBanner(CstTopBanner v) {
        if (v != null) {
            String title;
            // Any type other than TYPE_REGISTER gets the find-password title. That includes 0,
            // which type keeps when onCreate rejected the launch before assigning it.
            if (type == TYPE_REGISTER) {
                title = "注册";
            } else {
                title = "找回密码";
            }
            v.setCentre(null, title, null);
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
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            super.onCreate(savedInstanceState);
            ToastUtils.showWarningToast(this, "非法跳转!");
            onBackPressed();
        } else {
            // A missing key defaults to TYPE_REGISTER, so extras without it open the register
            // flow. Every branch assigns type before super.onCreate, so code run from the base
            // class's onCreate already sees the chosen mode.
            type = bundle.getInt("key-int", TYPE_REGISTER);
            if (type != TYPE_REGISTER && type != TYPE_FORGET_PWD) {
                super.onCreate(savedInstanceState);
                ToastUtils.showWarningToast(this, "非法跳转!");
                onBackPressed();
            } else {
                super.onCreate(savedInstanceState);
                Fragment fragment = Fragment.instantiate(getApplication(), SendCodeFragment.class.getName());
                replace(fragment);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String pageName;
        // The page name here must match the one passed to onPageEnd in onPause, so the analytics
        // start and end calls pair up for the same mode.
        if (type == TYPE_REGISTER) {
            pageName = "注册";
        } else {
            pageName = "找回密码";
        }
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        String pageName;
        if (type == TYPE_REGISTER) {
            pageName = "注册";
        } else {
            pageName = "找回密码";
        }
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }
}
