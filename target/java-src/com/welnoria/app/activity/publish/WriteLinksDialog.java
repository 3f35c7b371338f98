package com.welnoria.app.activity.publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.widget.GeneralDialog;

/**
 * Link input dialog. GeneralDialog takes the title and content view from the two overrides below.
 */
public class WriteLinksDialog extends GeneralDialog {
    
    private EditText mLinkEt;
    private TextView mEnterTv, mCancle;
    private OnEnterClickListener onEnterClickListener;
    private String mTitle = "输入链接";

    public WriteLinksDialog(Context context) {
        super(context);
    }

    @Override
    public String getTitleText() {
        return mTitle;
    }

    @Override
    public View getContextView(LayoutInflater inflater, ViewGroup viewGroup) {
        // attachToRoot is false, so the view comes back unattached and the caller decides where it
        // goes.
        View view = inflater.inflate(R.layout.dialog_write_links, viewGroup, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mLinkEt = (EditText) view.findViewById(R.id.dialog_wtite_links_link_et);
        mEnterTv = (TextView) view.findViewById(R.id.dialog_wtite_links_enter_tv);
        mCancle = (TextView) view.findViewById(R.id.dialog_wtite_links_cancle_tv);
        mEnterTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no listener set, enter does nothing. The text is passed as typed, and may
                // be empty or untrimmed.
                if (onEnterClickListener != null) {
                    onEnterClickListener.onEnterClick(mLinkEt.getText().toString());
                }
            }
        });
        mCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only clears the field. It does not dismiss the dialog.
                mLinkEt.setText("");
            }
        });
    }
    public OnEnterClickListener getOnEnterClickListener() {
        return onEnterClickListener;
    }

    public void setOnEnterClickListener(OnEnterClickListener onEnterClickListener) {
        this.onEnterClickListener = onEnterClickListener;
    }

    public interface OnEnterClickListener {
        public void onEnterClick(String content);
    }
}
