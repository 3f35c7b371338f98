package com.welnoria.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.welnoria.app.R;
import com.welnoria.app.activity.base.BaseFragmentActivity;

public class UserMessageActivity extends BaseFragmentActivity {
    UserMessageFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment=(UserMessageFragment) Fragment.instantiate(this,UserMessageFragment.class.getName());
        replace(fragment);
    }

    @Override
    public void setTopBanner() {
        super.setTopBanner();
        getTopBanner().getIvLeftFirst().setImageResource(R.drawable.icon_back);
        getTopBanner().getTvCenter().setText("我的消息");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
