/*
 * Hosts the registration flow and starts with RegisterFragment. It adds a back button and a title
 * to the top banner. It forwards activity results to the fragment tagged "modify" when that
 * fragment is a ModifyInformationFragment, so photo results reach it.
 */
package com.welnoria.app.personal.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welnoria.app.R;
import com.welnoria.app.base.BaseActivity;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.CstTopBanner;

public class RegisterActivity extends BaseActivity {

    /**
     * Tag used in the lookup below; the fragment must be added under this same tag to receive
     * results.
     */
    public static String name = "modify";
    private final String TAG = "RegiterActivity";

    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        topBanner.setLeft(R.drawable.btn_back, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        topBanner.setCentre(null, "注册", null);
    }

    Fragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new RegisterFragment();
        replace(fragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "onActivityResult");
        // Other fragments under this tag, or none at all, get nothing forwarded.
        Fragment f = getSupportFragmentManager().findFragmentByTag(name);
        if (f instanceof ModifyInformationFragment) {
            f.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
