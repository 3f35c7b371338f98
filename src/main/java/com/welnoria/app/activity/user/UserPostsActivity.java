/*
 * Hosts UserPostsFragment under a top banner whose right button switches edit mode on and off. The
 * mode is kept in the public static isEdit, which is reset on each onCreate, so other classes can
 * read it when the followed-posts tab is told to redraw. Each tap flips isEdit, refreshes that
 * tab's list and swaps the icon between edit and commit.
 */
package com.welnoria.app.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welnoria.app.R;
import com.welnoria.app.activity.base.BaseFragmentActivity;

public class UserPostsActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * 是否是编辑 true 是编辑
     */
    public static boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isEdit = false;
        super.onCreate(savedInstanceState);
        // A new UserPostsFragment is created on every onCreate and replaces whatever fragment was
        // there.
        fragment = (UserPostsFragment) Fragment.instantiate(this, UserPostsFragment.class.getName());
        replace(fragment);
    }

    private UserPostsFragment fragment;

    @Override
    public void setTopBanner() {
        super.setTopBanner();
        getTopBanner().getIvLeftFirst().setImageResource(R.drawable.icon_back);
        getTopBanner().getTvCenter().setText("我的态度");
        getTopBanner().getIvRightFirst().setVisibility(View.VISIBLE);
        // The icon matches the current flag: commit while editing, edit otherwise.
        if (isEdit) {
            getTopBanner().getIvRightFirst().setImageResource(R.drawable.icon_commit);
        } else {
            getTopBanner().getIvRightFirst().setImageResource(R.drawable.icon_edit);
        }
        getTopBanner().getIvRightFirst().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right_first:
                if (isEdit) {
                    isEdit = false;
                    // getItem(1) is the followed-posts tab; this cast depends on the clazz order
                    // in UserPostsFragment.
                    UserPostsFollowFragment followFragment = (UserPostsFollowFragment) fragment.getAdapter().getItem(1);
                    // The list is redrawn so its rows pick up the new isEdit value.
                    followFragment.getAdapter().notifyDataSetChanged();
                    getTopBanner().getIvRightFirst().setImageResource(R.drawable.icon_edit);
                } else {
                    isEdit = true;
                    UserPostsFollowFragment followFragment = (UserPostsFollowFragment) fragment.getAdapter().getItem(1);
                    followFragment.getAdapter().notifyDataSetChanged();
                    getTopBanner().getIvRightFirst().setImageResource(R.drawable.icon_commit);
                }
                break;
            default:
                break;
        }
    }
}
