/*
 * Shows a wait dialog with a title and either a determinate DonutProgress ring or an indeterminate
 * spinner. The constructor inflates the layout and picks the widget from isProgress, and
 * show(boolean, String) can switch it again each time the dialog appears. setMaxProgress and
 * setProgress act only in ring mode, and delayCancel schedules cancel on the main thread.
 */
package com.welnoria.app.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnoria.app.R;

@SuppressLint("NewApi")
public class WaitDialog extends Dialog {
    private TextView title;
    private ProgressBar indeteProgressBar;
    /**
     * Bound to the main looper, so delayCancel's runnable runs on the UI thread whichever thread
     * calls it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean isProgress;
    private DonutProgress circleProgressBar;

    public WaitDialog(Context context, boolean isProgress, boolean cancelable) {
        super(context, R.style.transparent_dialog);
        setCancelable(cancelable);
        this.isProgress = isProgress;
        initView();
    }

    private void initView() {
        getWindow().setGravity(Gravity.CENTER);
        // A dim amount of 0 leaves the screen behind the dialog undimmed; the call is made only on
        // API 14 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            getWindow().setDimAmount(0.0f);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_wait, null);
        setContentView(view);
        title = (TextView) findViewById(R.id.wait_dialog_title);
        circleProgressBar = (DonutProgress) view.findViewById(R.id.wait_dialog_progress_progressBar);
        indeteProgressBar = (ProgressBar) view.findViewById(R.id.wait_dialog_indeter_progressbar);

        if (isProgress) {
            circleProgressBar.setVisibility(View.VISIBLE);
            indeteProgressBar.setVisibility(View.GONE);
        } else {
            circleProgressBar.setVisibility(View.GONE);
            indeteProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public void setMaxProgress(int maxProgress) {
        if (isProgress) {
            if (null != circleProgressBar) {
                circleProgressBar.setMax(maxProgress);
            }
        }
    }

    public void setProgress(int progress) {
        if (isProgress) {
            if (circleProgressBar != null) {
                // Values above the ring's maximum are clamped, so with a maximum of 100,
                // setProgress(130) shows 100.
                if (progress >= circleProgressBar.getMax()) {
                    progress = circleProgressBar.getMax();
                }
                circleProgressBar.setProgress(progress);
            }
        }
    }

    public int getProgress() {
        // Returns 0 only when the ring was not found, whichever mode is active.
        if (circleProgressBar != null) {
            return circleProgressBar.getProgress();
        } else {
            return 0;
        }
    }

    public void show(String title) {
        // Always shows the indeterminate spinner rather than the ring.
        show(false, title);
    }

    public void show(boolean isNeedProgress, String title) {
        // super.show runs first, so isShowing is true when the title check below runs.
        super.show();
        isProgress = isNeedProgress;
        if (isProgress) {
            circleProgressBar.setVisibility(View.VISIBLE);
            indeteProgressBar.setVisibility(View.GONE);
        } else {
            circleProgressBar.setVisibility(View.GONE);
            indeteProgressBar.setVisibility(View.VISIBLE);
        }
        if (isShowing() && this.title != null) {
            this.title.setText(title);
        }
    }

    /**
     * duration is in milliseconds, as Handler.postDelayed takes it.
     */
    public void delayCancel(int duration) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WaitDialog.this.cancel();
            }
        }, duration);
    }
}
