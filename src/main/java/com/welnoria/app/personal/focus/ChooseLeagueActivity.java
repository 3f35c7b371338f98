/*
 * Hosts the screen for picking a team or a league. The launching intent's int extra under
 * "key-int" sets the mode, the top banner title follows that mode, and ChooseLeagueFragment is
 * placed here and reads the mode back through getType. On the valid paths the mode is stored
 * before super.onCreate runs, so base-class setup during that call already sees it.
 */
package com.welnoria.app.personal.focus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welnoria.app.R;
import com.welnoria.app.base.BaseActivity;
import com.welnoria.app.utils.ToastUtils;
import com.welnoria.app.widget.CstTopBanner;
import com.umeng.analytics.MobclickAgent;

/**
 * 选择赛事
 */
public class ChooseLeagueActivity extends BaseActivity {

    public static final int TYPE_TEAM = 1;

    public static final int TYPE_LEAGUE = 2;

    /**
     * Mode shared with the fragment through getType; it is team until onCreate reads the extra.
     */
    private int type = TYPE_TEAM;

    public int getType() {
        return type;
    }

    @Override
    protected void setTopBanner(CstTopBanner v) {

        if (v != null) {

            v.setLeft(R.drawable.app_left, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            String topName = "";
            // Any mode other than league, including team, gets the team title.
            if (type == TYPE_LEAGUE) {
                topName = "选择赛事";
            } else {
                topName = "选择球队";
            }

            v.setCentre(null, topName, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Bundle bundle = getIntent().getExtras();

        // Without extras there is no mode to read, so the activity warns and closes.
        if (bundle == null) {
            // An activity must pass through super.onCreate, even one that closes at once.
            super.onCreate(savedInstanceState);
            ToastUtils.showWarningToast(this, "非法跳转");
            finish();
        } else {
            // A missing key reads as 0, which matches neither constant and takes the branch below,
            // where no fragment is added.
            type = bundle.getInt("key-int");
            if (type != TYPE_TEAM && type != TYPE_LEAGUE) {
                super.onCreate(savedInstanceState);
                ToastUtils.showWarningToast(this, "非法跳转");
            } else {
                super.onCreate(savedInstanceState);
                replace(Fragment.instantiate(getApplication(), ChooseLeagueFragment.class.getName()));
            }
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
    public void onBackPressed() {
        // Every back press reports RESULT_OK to a caller waiting for a result, since no other
        // result is set in this activity.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
