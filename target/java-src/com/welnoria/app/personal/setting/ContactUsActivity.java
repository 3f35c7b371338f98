package com.welnoria.app.personal.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welnoria.app.R;
import com.welnoria.app.base.BaseActivity;
import com.welnoria.app.widget.CstTopBanner;
import com.umeng.analytics.MobclickAgent;

public class ContactUsActivity extends BaseActivity {
    @Override
    protected void setTopBanner(CstTopBanner v) {
        if (v != null) {
            v.setLeft(Integer.valueOf(R.drawable.btn_back), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            v.setCentre(null, "关于我们", null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        replace(Fragment.instantiate(getApplication(), ContactUsFragment.class.getName()));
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
