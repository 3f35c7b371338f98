package com.welnoria.app.personal.contactus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welnoria.app.R;
import com.welnoria.app.base.BaseActivity;
import com.welnoria.app.widget.CstTopBanner;
import com.umeng.analytics.MobclickAgent;

/**
 * 联系我们
 */
public class ContactUsActivity extends BaseActivity {
    @Override
    protected void setTopBanner(CstTopBanner v) {
        if (null != v) {
            v.setLeft(R.drawable.btn_back, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContactUsActivity.this.onBackPressed();
                }
            });
            v.setCentre(null, "关于我们", null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragment.instantiate builds the fragment by class name with no arguments, and
        // BaseActivity's replace puts it into the activity.
        replace(Fragment.instantiate(getApplication(), ContactUsFragment.class.getName()));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so the analytics SDK can time each visit to this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
