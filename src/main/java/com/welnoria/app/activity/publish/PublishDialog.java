/*
 * Bottom sheet offering three kinds of post, each opening its own screen. On show, the three
 * option rows animate in one after another and the close icon follows. Every exit, including the
 * overridden dismiss(), first plays the exit animations and only then closes the window through
 * Dialog.dismiss(). A chosen option passes its navigation to doDismissAnimation as a
 * PopupWindow.OnDismissListener, so the next screen opens after the dialog is gone.
 */
package com.welnoria.app.activity.publish;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.welnoria.app.R;
import com.welnoria.app.activity.album.AlbumActivity;
import com.welnoria.app.activity.tu.ImageViewUtils;
import com.welnoria.app.activity.vote.VoteActivity;
import com.welnoria.app.util.JumpUtil;

import java.util.ArrayList;
import java.util.List;

public class PublishDialog extends Dialog implements OnClickListener {
    /**
     * This order fixes the indices in mImageViews. Index 0 is read in initView, and index 4 in
     * show and doDismissAnimation.
     */
    private int[] mImageViewIds = new int[]{
            R.id.dialog_publish_top_iv,
            R.id.dialog_publish_point_iv,
            R.id.dialog_publish_vote_iv,
            R.id.dialog_publish_poster_iv,
            R.id.dialog_publish_close_iv,
            R.id.dialog_publish_bg_iv
    };
    private List<ImageView> mImageViews;//0 top iv；1 point；2 vote；3 poster；4 close；5 bg
    /**
     * Rows animated in and out as a group; this order also sets the stagger order in show().
     */
    private int[] mLinearLayoutIds = new int[]{
            R.id.dialog_publish_point_Ll,
            R.id.dialog_publish_vote_Ll,
            R.id.dialog_publish_poster_Ll
    };
    private List<LinearLayout> mLinearLayouts;
    /**
     * Gap between the rows' entry animations, in milliseconds, as used by setStartOffset.
     */
    private final Long delayTime = 50L;
    private Handler mHadler;
    private Context mContext;

    public PublishDialog(Context context) {
        super(context, R.style.publish_dialog);
        mContext = context;
        mHadler = new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_publish);

        // The window spans the screen width, sizes its height to the content and sits at the
        // bottom, using R.style.fadeAnimation for its own enter and exit.
        Window win = this.getWindow();
        win.setWindowAnimations(R.style.fadeAnimation);
        WindowManager.LayoutParams lp = win.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        win.setGravity(Gravity.BOTTOM);

        initView();
    }

    private void initView() {
        mImageViews = new ArrayList<ImageView>();
        mLinearLayouts = new ArrayList<LinearLayout>();
        // Every image, including the background and close icons, gets this dialog as click
        // listener; findViewById only finds them after setContentView.
        for (int i = 0; i < mImageViewIds.length; i++) {
            ImageView iv = (ImageView) findViewById(mImageViewIds[i]);
            iv.setOnClickListener(this);
            mImageViews.add(iv);
        }
        for (int i = 0; i < mLinearLayoutIds.length; i++) {
            LinearLayout linearLayout = (LinearLayout) findViewById(mLinearLayoutIds[i]);
            mLinearLayouts.add(linearLayout);
        }
        // Only the top image is fitted to the screen, through ImageViewUtils.
        ImageViewUtils.setImageViewFitToScreen(mImageViews.get(0));
    }

    @Override
    public void onClick(View v) {
        // Background and close taps just close with animation. The three options close first and
        // navigate in the dismiss callback. Ids absent from the switch, such as the top image, do
        // nothing.
        switch (v.getId()) {
            case R.id.dialog_publish_bg_iv:
                dismiss();
                break;
            case R.id.dialog_publish_point_iv:
                doDismissAnimation(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        toPoint();
                    }
                });
                break;
            case R.id.dialog_publish_vote_iv:
                doDismissAnimation(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        toVote();
                    }
                });
                break;
            case R.id.dialog_publish_poster_iv:
                doDismissAnimation(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        toPoster();
                    }
                });
                break;
            case R.id.dialog_publish_close_iv:
                dismiss();
                break;
        }
    }

    private void toPoint() {
        Bundle bundle = new Bundle();
        bundle.putInt("key_int", PublishFragment.NORNAL);
        JumpUtil.toActivity(mContext, PublishActivity.class, bundle, false, false);
    }

    private void toVote() {
        Bundle bundle = new Bundle();
        bundle.putInt("key_int", VoteActivity.VOTE_TYPE);
        JumpUtil.toActivity(mContext, VoteActivity.class, bundle, false, false);
    }

    private void toPoster() {
        Bundle bundle = new Bundle();
        bundle.putInt("key_int", 2);
        bundle.putBoolean("key_boolean", true);
        JumpUtil.toActivity(mContext, AlbumActivity.class, bundle, false, false);
    }

    @Override
    @SuppressLint("NewApi")
    public void show() {
        super.show();
        for (int i = 0; i < mLinearLayoutIds.length; i++) {
            Animation animation = AnimationUtils.loadAnimation(mContext,
                    R.anim.dialog_publish_buttons_in);
            animation.setStartOffset((i + 1) * delayTime);
            mLinearLayouts.get(i).startAnimation(animation);
        }
        Animation postAnimation = AnimationUtils.loadAnimation(mContext,
                R.anim.post_button_in);
        postAnimation.setStartOffset(200L);
        mImageViews.get(4).startAnimation(postAnimation);
    }

    /**
     * Routes every call to dismiss through the exit animation; the plain Dialog.dismiss() is
     * reached only through PublishDialog.super.dismiss() inside it.
     */
    @Override
    public void dismiss() {
        doDismissAnimation(null);
    }

    /**
     * One Animation instance is shared by all three rows, and its end callback closes the window.
     * The close icon's animation has no listener, so the rows' animation sets the exit timing.
     */
    private void doDismissAnimation(final PopupWindow.OnDismissListener onDismissListener) {
        Animation animation = AnimationUtils.loadAnimation(mContext,
                R.anim.dialog_publish_buttons_out);

        Animation postAnimation = AnimationUtils.loadAnimation(mContext,
                R.anim.post_button_out);
        mImageViews.get(4).startAnimation(postAnimation);

        animation.setInterpolator(new AnticipateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Handler handler = new Handler();
                // Posting defers closing the window until the animation callback has returned. The
                // listener then runs after the window is closed, which is why navigation is passed
                // in here instead of running at tap time.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        PublishDialog.super.dismiss();
                        if (onDismissListener != null) {
                            onDismissListener.onDismiss();
                        }
                    }
                });
            }
        });
        // Starting the same animation on each row makes them leave together, unlike the staggered
        // entry in show().
        for (int i = 0; i < mLinearLayoutIds.length; i++) {
            mLinearLayouts.get(i).startAnimation(animation);
        }
    }
}
