package com.welnoria.app.personal.feedback;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welnoria.app.R;
import com.welnoria.app.base.BaseActivity;
import com.welnoria.app.widget.CstTopBanner;
import com.umeng.analytics.MobclickAgent;

public class FeedbackActivity extends BaseActivity {

    /**
     * Assigned in onCreate; the submit button reaches the fragment only through this field.
     */
    FeedbackFragment fragment;

    @Override
    protected void setTopBanner(CstTopBanner v) {
        if (null != v) {
            v.setCentre(null, "意见反馈", null);
            v.setLeft(R.drawable.btn_back, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // Hides the right icon so only the submit text shows on that side.
            v.getRightImage().setVisibility(View.GONE);
            v.setRight(null, "提交", new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    // Until onCreate assigns the fragment, tapping submit does nothing.
                    if (null != fragment) {
                        fragment.post();
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as a typed reference instead of being looked up later, so the submit button can
        // call post() directly.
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
