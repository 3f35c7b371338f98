package com.welnoria.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnoria.app.R;

/**
 * 一般显示用dialog
 */
public abstract class GeneralDialog extends Dialog {
    /**
     * Subclasses supply the title and the middle view. Views are looked up in onCreate, so these
     * fields and their getters are null before the dialog is first shown.
     */
    protected Context mContext;
    protected ImageView mCloseIv;// 关闭按钮
    protected LinearLayout mContentLayout;// 内容区信息显示Layout
    private TextView mTitleTv;// 头部标题显示

    public GeneralDialog(Context context) {
        super(context, R.style.transparent_dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_general);
        // initView must follow setContentView, since it finds its views in that layout.
        initView();
        Window win = this.getWindow();
        win.setGravity(Gravity.CENTER);
        win.setWindowAnimations(R.style.fadeAnimation);
    }

    private void initView() {
        mCloseIv = (ImageView) this.findViewById(R.id.dialog_general_iv);
        mContentLayout = (LinearLayout) this.findViewById(R.id.dialog_general_content_ll);
        mTitleTv = (TextView) this.findViewById(R.id.dialog_general_title);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // A null title shows as empty text. getTitleText is called twice here, so it is expected
        // to return the same value both times.
        mTitleTv.setText(getTitleText() == null ? "" : getTitleText());
        // Clears whatever the layout file put there, so only the subclass view remains.
        mContentLayout.removeAllViews();
        mContentLayout.addView(getContextView(inflater, mContentLayout));
        mCloseIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GeneralDialog.this.dismiss();
            }
        });
    }

    /**
     * 获取显示中间部分的View
     *
     * @param inflater
     * @param viewGroup
     * @return
     */
    public abstract View getContextView(LayoutInflater inflater, ViewGroup viewGroup);

    public abstract String getTitleText();

    public ImageView getmCloseIv() {
        return mCloseIv;
    }

    /**
     * Setters replace only the field; the view shown in the window does not change.
     */
    public void setmCloseIv(ImageView mCloseIv) {
        this.mCloseIv = mCloseIv;
    }

    public LinearLayout getmContentLayout() {
        return mContentLayout;
    }

    public void setmContentLayout(LinearLayout mContentLayout) {
        this.mContentLayout = mContentLayout;
    }

    public TextView getmTitleTv() {
        return mTitleTv;
    }

    public void setmTitleTv(TextView mTitleTv) {
        this.mTitleTv = mTitleTv;
    }

}
