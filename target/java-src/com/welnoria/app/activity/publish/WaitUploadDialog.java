package com.welnoria.app.activity.publish;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.util.LogUtil;

/**
 * Upload progress dialog. It cannot be cancelled with back or an outside tap, so it stays up until
 * the code dismisses it.
 */
public class WaitUploadDialog extends Dialog {

    private TextView contentTv;
    private CstProgress progress;
    private TextView percentTv;

    public WaitUploadDialog(Context context) {
        super(context, R.style.publish_dialog);
        setCancelable(false);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
        initView();
    }

    private void initView() {
        contentTv = (TextView) findViewById(R.id.dialog_progress_content_tv);
        progress = (CstProgress) findViewById(R.id.dialog_progress_progress);
        percentTv = (TextView) findViewById(R.id.dialog_progress_percent_tv);
    }

    @Override
    public void show() {
        super.show();
        // Each call to show() starts a new thread running progress. Showing the dialog twice
        // starts two threads.
        new Thread(progress).start();
    }

    public void setContent(String content) {
        contentTv.setText(content);
    }

    /**
     * percent is a fraction from 0 to 1. For example, 0.25 sends 90 degrees to progress and shows
     * "25%". The int cast truncates, so 0.999 shows "99%".
     */
    public void setPercent(double percent) {
        progress.start((float) (percent * 360));
        LogUtil.i(this, "setPercent" + percent * 360);
        percentTv.setText(new StringBuilder(String.valueOf((int) (percent * 100))).append("%").toString());
    }

    public void initialize() {
        progress.initialize();
        percentTv.setText("0%");
    }

    public TextView getPercentTv() {
        return percentTv;
    }

    public void setPercentTv(TextView percentTv) {
        this.percentTv = percentTv;
    }

    public CstProgress getProgress() {
        return progress;
    }

    /**
     * The new progress is kept only while the dialog is showing; otherwise the call has no effect.
     */
    public void setProgress(CstProgress progress) {
        if (isShowing()) {
            this.progress = progress;
        }
    }

    public TextView getContentTv() {
        return contentTv;
    }

    public void setContentTv(TextView contentTv) {
        this.contentTv = contentTv;
    }

}
