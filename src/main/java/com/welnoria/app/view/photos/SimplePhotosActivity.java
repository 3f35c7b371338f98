/*
 * An activity that shows a swipeable set of photos in a SimplePhotosFragment under a black top bar
 * with back, save and share actions. onCreate copies the list, start position, share id and title
 * from the launching intent into fields before calling super. It then hands the same extras to the
 * fragment, which reads list and position back from this activity when it builds its view. The
 * save icon opens a bottom dialog whose save button asks the fragment to store the current image,
 * and the share icon asks the fragment to share the current image. onDestroy dismisses a
 * still-open dialog before the activity goes away.
 */
package com.welnoria.app.view.photos;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnoria.app.main.MApplication;
import com.welnoria.app.R;
import com.welnoria.app.base.BaseActivity;
import com.welnoria.app.main.Constant;
import com.welnoria.app.util.DisplayUtil;
import com.welnoria.app.widget.CstTopBanner;

import java.util.List;

public class SimplePhotosActivity<T> extends BaseActivity {

    private String standpointId;
    //分享出去内容
    private String content;
    //界面
    private SimplePhotosFragment fragment;
    private Dialog dialog;
    /**
     * SimplePhotosFragment.onCreateView reads this field through the activity, so it must be
     * filled before the fragment builds its view.
     */
    protected List<T> list;
    /**
     * The start page index; it is 0 when the intent carries none.
     */
    protected int position;

    private String shareImgUrl;

    @Override
    protected void setTopBanner(CstTopBanner topbar) {
        if (topbar != null) {
            // The dialog is created here, so the save icon can show it only after the bar has been
            // set up.
            initDialog();
            topbar.setLeft(R.drawable.btn_back, null, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The left_in/right_out transition is set just before finish so that it
                    // applies to this exit.
                    overridePendingTransition(R.anim.left_in, R.anim.right_out);
                    finish();
                }
            });
            topbar.setCentre(null, "图片", null);
            topbar.setRight(R.drawable.img_save, null, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onShow();
                }
            });
            topbar.setRightFirst(R.drawable.btn_share, null, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onShare();

                }
            });
            topbar.setBackColor(getResources().getColor(R.color.black));
        }
    }

    private void onShare() {
        fragment.onShareCurrentImage(standpointId, content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras may be absent; in that case list stays null and the fragment receives null
        // arguments.
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            // This is an unchecked cast: whatever Serializable is stored under key-list is taken
            // as a List<T>.
            list = (List<T>) bd.getSerializable("key-list");
        }

        // These three values come straight from the intent, so they still resolve to defaults or
        // null when the extras bundle is missing.
        position = getIntent().getIntExtra("key-int", 0);
        standpointId = getIntent().getStringExtra("key-string");
        content = getIntent().getStringExtra("key-title");

        super.onCreate(savedInstanceState);

        fragment = new SimplePhotosFragment();
        fragment.setArguments(bd);
        replace(fragment);
    }

    private void initDialog() {
        View view = LayoutInflater.from(MApplication.getInstance()).inflate(
                R.layout.img_save_dialog, null);
        // The activity is the dialog's context, while its layout is inflated against the
        // application.
        dialog = new Dialog(this);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.full_transparent)));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.full_transparent)));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.bottomAnimation);

        final TextView save = (TextView) view.findViewById(R.id.img_save);
        TextView cancel = (TextView) view.findViewById(R.id.img_cancel);
        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (fragment != null) {
                    fragment.onSaveCurrentImage();
                    onHide();
                }
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View clicked) {
                onHide();
            }
        });

        // As an example, if dm15 is 30px on a 720px-wide screen, each button is 720 − 60 = 660px
        // wide, with 30px left and right margins.
        int dm15 = DisplayUtil.dip2px(MApplication.getInstance(), 15);

        LinearLayout.LayoutParams lpsave = new LinearLayout.LayoutParams(Constant.SCREEN_WIDTH - dm15 * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpsave.leftMargin = dm15;
        lpsave.rightMargin = dm15;
        save.setLayoutParams(lpsave);

        LinearLayout.LayoutParams lpcancel = new LinearLayout.LayoutParams(Constant.SCREEN_WIDTH - dm15 * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpcancel.leftMargin = dm15;
        lpcancel.rightMargin = dm15;
        lpcancel.bottomMargin = dm15;
        lpcancel.topMargin = dm15;
        cancel.setLayoutParams(lpcancel);
    }

    private void onShow() {
        if (dialog != null) {
            dialog.show();
        }
    }

    private void onHide() {
        if (dialog != null) {
            // cancel() also runs any cancel listener before the dialog is dismissed.
            dialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog that is still showing is dismissed first, so its window does not outlive the
        // activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
