/*
 * A transparent-style dialog that shows a content message and a visible confirm button that
 * dismisses it. The constructor inflates dialog_exp_layout, fills in the content and wires the
 * button; the setters then change the text or colour of views found there.
 */
package com.welnoria.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welnoria.app.R;

public class ExpDialog extends Dialog {

    private TextView tvContent;
    private String content;
    private TextView tvTitle;
    private TextView tvEnter;

    public ExpDialog(Context context, String title, String content) {
        super(context, R.style.transparent_dialog);
        this.content = content;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_exp_layout, null);
        this.setContentView(view);
        tvContent = (TextView) view.findViewById(R.id.toast_content);
        tvContent.setText(content);
        tvEnter = (TextView) view.findViewById(R.id.exp_dialog_enter);
        tvEnter.setVisibility(View.VISIBLE);
        // Tapping the confirm view only dismisses the dialog; no result is passed back.
        tvEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpDialog.this.dismiss();
            }
        });
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        this.tvTitle.setText(title);

    }

    /**
     * 设置标题颜色
     *
     * @param color
     */
    public void setTitleColor(int color) {
        this.tvTitle.setTextColor(color);
    }

    /**
     * 设置内容
     *
     * @param content 内容
     */
    public void setContent(String content) {
        // Changes only the shown text; the content field keeps the value from the constructor.
        this.tvContent.setText(content);

    }

    /**
     * 设置内容颜色
     *
     * @param color
     */
    public void setContentColor(int color) {
        this.tvContent.setTextColor(color);
    }
}
