package com.welnoria.app.activity.post;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welnoria.app.R;
import com.welnoria.app.activity.base.BaseFragmentActivity;
import com.welnoria.app.activity.user.LoginActivity;
import com.welnoria.app.model.Post;
import com.welnoria.app.util.AccountHelper;
import com.welnoria.app.util.FollowHelper;
import com.welnoria.app.util.JumpUtil;

/**
 * Hosts a single PostTerminalFragment and adds a follow button and a share button to the top
 * banner.
 */
public class PostTerminalActivity extends BaseFragmentActivity {
    PostTerminalFragment fragment;
    private Post post;
    private String postId;
    private boolean isFollow;

    @Override
    public void setTopBanner() {
        super.setTopBanner();
        getTopBanner().getIvRightFirst().setVisibility(View.VISIBLE);
        getTopBanner().getIvRightSecond().setVisibility(View.VISIBLE);
        getTopBanner().getIvRightFirst().setImageResource(R.drawable.icon_favourite_normal);
        getTopBanner().getIvRightSecond().setImageResource(R.drawable.icon_share);
        // Resolves postId and isFollow from the intent before the click listeners are attached, so
        // the follow button works on the id and state read here.
        onPostInfoDif();
        getTopBanner().getIvRightFirst().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountHelper.isLogin(PostTerminalActivity.this)) {
                    JumpUtil.toActivity(PostTerminalActivity.this, LoginActivity.class, null, false, false);
                } else {
                    // isFollow and the icon change only in the success callbacks, so they stay in
                    // step with what FollowHelper reported, not with the tap itself.
                    if (isFollow) {
                        FollowHelper.onPostUnFollow(PostTerminalActivity.this, postId, new FollowHelper.OnFollowActionListener() {
                            @Override
                            public void onUnFllow() {
                                getTopBanner().getIvRightFirst().setImageResource(R.drawable.icon_favourite_normal);
                                isFollow = false;
                            }

                            @Override
                            public void onFollow() {

                            }
                        });
                    } else {
                        FollowHelper.onPostFollow(PostTerminalActivity.this, postId, new FollowHelper.OnFollowActionListener() {
                            @Override
                            public void onUnFllow() {

                            }

                            @Override
                            public void onFollow() {
                                getTopBanner().getIvRightFirst().setImageResource(R.drawable.icon_favourite_selected);
                                isFollow = true;
                            }
                        });
                    }
                }
            }
        });
        getTopBanner().getIvRightSecond().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment field is assigned in onCreate; this check keeps a tap from reaching
                // a null fragment.
                if (fragment != null) {
                    fragment.onPostShare();
                }
            }
        });
    }

    /**
     * A serialized Post under "key_bean" wins, and its id is turned into a string. Otherwise the
     * id comes from "key_string". With no extras, nothing here changes.
     */
    private void onPostInfoDif() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            post = (Post) extras.getSerializable("key_bean");
            if (post != null) {
                postId = post.getId() + "";
            } else {
                postId = extras.getString("key_string");
            }
            isFollow = FollowHelper.isPostFollow(this, postId);
            if (isFollow)
                getTopBanner().getIvRightFirst().setImageResource(R.drawable.icon_favourite_selected);
            else
                getTopBanner().getIvRightFirst().setImageResource(R.drawable.icon_favourite_normal);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            // Missing extras become an empty bundle, so the fragment still gets the two values
            // below; its post id is then null.
            extras = new Bundle();
        }
        // The fragment reads its arguments by these exact key spellings, so they must not be
        // renamed on one side only.
        extras.putBoolean("transfter_first_load", true);
        extras.putInt("transfer_position", 0);
        fragment = (PostTerminalFragment) Fragment.instantiate(this,
                PostTerminalFragment.class.getName(), extras);
        replace(fragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the fragment, whose edit layout handles results started from
        // this screen.
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
