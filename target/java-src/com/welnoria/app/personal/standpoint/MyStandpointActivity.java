package com.welnoria.app.personal.standpoint;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welnoria.app.R;
import com.welnoria.app.base.BaseActivity;
import com.welnoria.app.standpoint.StandpointListUpgradeFragment;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.utils.ToastUtils;
import com.welnoria.app.widget.CstTopBanner;
import com.umeng.analytics.MobclickAgent;

/**
 * Hosts PersonalCenterStandpointFragment for a signed-in user; a guest is sent back at once with a
 * warning toast instead.
 */
public class MyStandpointActivity extends BaseActivity {

    @Override
    protected void setTopBanner(CstTopBanner topbanner) {
        if (topbanner != null) {
            topbanner.setCentre(null, "我的态度", null);
            topbanner.setLeft(R.drawable.btn_back, null, new View.OnClickListener() {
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

        if (!AccountHelper.isLogin()) {
            onBackPressed();
            ToastUtils.showWarningToast(getApplication(),"未登录!");
        }else {
            Bundle b = new Bundle();
            // Handed on through the fragment's arguments to the tab adapter, so the key spelling
            // must match wherever it is read.
            b.putBoolean("transfter_first_load", true);
            replace(Fragment.instantiate(getApplication(), PersonalCenterStandpointFragment.class.getName(), b));
        }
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

    @Override
    protected void onDestroy() {
        // isEditState is static and outlives this screen, so it is reset here so the next visit
        // starts out of edit mode.
        StandpointListUpgradeFragment.isEditState = false;
        super.onDestroy();
    }
}
