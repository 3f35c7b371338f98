/*
 * A LinearLayout that holds a photo viewer's state: the list, current position, share text and the
 * SimplePhotosFragment. It also builds a top bar and a bottom save dialog. setTopBanner wires the
 * bar: the save icon opens the dialog, the share icon forwards the id and share text to the
 * fragment, and the back icon has an empty handler. The dialog's save button asks the fragment to
 * save the current image and then closes the dialog; cancel only closes it. The dialog is created
 * inside setTopBanner, so the save icon can show something only after that call.
 */
package com.welnoria.app.view.photos;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnoria.app.main.MApplication;
import com.welnoria.app.R;
import com.welnoria.app.main.Constant;
import com.welnoria.app.util.DisplayUtil;
import com.welnoria.app.widget.CstTopBanner;

import java.util.List;

public class SimplePhotoViewer<T> extends LinearLayout {

    /**
     * Passed together with content to the fragment's share call.
     */
    private String standpointId;
    //分享出去内容
    private String content;
    //界面
    private SimplePhotosFragment fragment;
    /**
     * Stays null until initDialog runs; onShow and onHide check for that.
     */
    private Dialog dialog;
    protected List<T> list;
    protected int position;
    private CstTopBanner banner;
    private String shareImgUrl;
    /**
     * Kept for building the dialog and reading colours from resources.
     */
    private Context context;

    public SimplePhotoViewer(Context context, AttributeSet attrs, int defStyle) {
        // The caller's defStyle is passed up as given.
        super(context, attrs, defStyle);
        this.context = context;
    }

    public SimplePhotoViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SimplePhotoViewer(Context context) {
        super(context);
        this.context = context;
    }

    private void setTopBanner(CstTopBanner topbar) {
        if (topbar != null) {
            // The dialog is built before the listeners are attached, so it exists by the time the
            // save icon can be tapped.
            initDialog();
            topbar.setLeft(R.drawable.btn_back, null, new OnClickListener() {
                @Override
                public void onClick(View v) {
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
            topbar.setBackColor(context.getResources().getColor(R.color.black));
        }
    }

    private void onShare() {
        fragment.onShareCurrentImage(standpointId, content);
    }

    private void initDialog() {
        // The layout is inflated against the application context, while the Dialog itself is built
        // on this view's context.
        View view = LayoutInflater.from(MApplication.getInstance()).inflate(
                R.layout.img_save_dialog, null);
        dialog = new Dialog(context);
        dialog.setContentView(view);
        // A tap outside the dialog closes it, just as the cancel button does.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(context.getResources().getColor(R.color.full_transparent)));
        // Gravity BOTTOM plus the bottomAnimation window style make the dialog rise from the lower
        // edge of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(context.getResources().getColor(R.color.full_transparent)));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.bottomAnimation);

        final TextView save = (TextView) view.findViewById(R.id.img_save);
        TextView cancel = (TextView) view.findViewById(R.id.img_cancel);
        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // With no fragment set, save does nothing and the dialog stays open.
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

        // Both buttons span the screen width minus 15dp on each side. For example, if dm15 comes
        // out as 45px on a 1080px-wide screen, each button is 1080 − 90 = 990px wide.
        int dm15 = DisplayUtil.dip2px(MApplication.getInstance(), 15);

        LinearLayout.LayoutParams lpsave = new LinearLayout.LayoutParams(Constant.SCREEN_WIDTH - dm15 * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpsave.leftMargin = dm15;
        lpsave.rightMargin = dm15;
        save.setLayoutParams(lpsave);

        LinearLayout.LayoutParams lpcancel = new LinearLayout.LayoutParams(Constant.SCREEN_WIDTH - dm15 * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpcancel.leftMargin = dm15;
        lpcancel.rightMargin = dm15;
        // Only cancel gets top and bottom margins, which set it apart from save and from the
        // screen's lower edge.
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
            // cancel() runs any cancel listener on the dialog before dismissing it.
            dialog.cancel();
        }
    }
}
