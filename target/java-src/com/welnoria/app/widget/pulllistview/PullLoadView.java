package com.welnoria.app.widget.pulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.util.LogUtil;

/**
 * Constructors inflate nothing. Call onCreateView before the other methods, because
 * setProgressSize reads progressLoading without a check.
 */
public class PullLoadView extends FrameLayout  {

    private String TAG = PullLoadView.class.getSimpleName();

    private ImageView ivExcption;
    private TextView tvException;
    private ProgressBar progressLoading;
    private LinearLayout layoutException;

    private OnLoadViewClickLisenter clickListener;

    public PullLoadView(final Context context) {
        super(context);
    }

    public PullLoadView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public PullLoadView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public void onCreateView(final Context context) {
        // A null context leaves the view empty. The layout is inflated straight into this
        // FrameLayout.
        if (context != null) {
            LayoutInflater.from(context).inflate(R.layout.pull_load_layout, this,
                    true);

            LogUtil.i(TAG, "onCreateView ");

            progressLoading = (ProgressBar) findViewById(R.id.app_progressbar);
            ivExcption = (ImageView) findViewById(R.id.app_exception);
            tvException = (TextView) findViewById(R.id.load_exception);
            layoutException = (LinearLayout) findViewById(R.id.load_result);

            // Only the exception image is clickable. The listener is read at click time, so it may
            // be set before or after this call; when it is null, clicks are ignored.
            if (ivExcption != null) {
                ivExcption.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        if (clickListener != null) {
                            clickListener.onLoadViewClick(v);
                        }

                    }
                });
            }
        }
    }

    /**
     * Only centres the progress bar, and only when its params are FrameLayout.LayoutParams;
     * otherwise nothing changes.
     */
    public void setProgressSize() {
        final ViewGroup.LayoutParams lp = progressLoading.getLayoutParams();
        if (lp != null && lp instanceof LayoutParams) {
            ((LayoutParams) lp).gravity = Gravity.CENTER;
            progressLoading.setLayoutParams(lp);
        }
    }

    /**
     * The value goes to setBackgroundColor, so it is used as a colour int, not resolved as a
     * resource id. Ignored before onCreateView.
     */
    public void setProgressBackgroudColor(final int id) {
        if (progressLoading != null) {
            progressLoading.setBackgroundColor(id);
        }
    }

    public TextView getTvException() {
        return tvException;
    }

    public void setTvException(final TextView tvException) {
        this.tvException = tvException;
    }

    public ProgressBar getPbLoading() {
        return progressLoading;
    }

    public void setPbLoading(final ProgressBar pbLoading) {
        this.progressLoading = pbLoading;
    }

    public ImageView getIvExcption() {
        return ivExcption;
    }

    /**
     * Only replaces the field. The new image is not added to this view and gets no click handler
     * from here.
     */
    public void setIvExcption(final ImageView ivExcption) {
        this.ivExcption = ivExcption;
    }

    public OnLoadViewClickLisenter getReLoadListener() {
        return clickListener;
    }

    public void setReLoadListener(final OnLoadViewClickLisenter reLoadListener) {
        clickListener = reLoadListener;
    }

    public LinearLayout getLayoutException() {
        return layoutException;
    }

    public void setLayoutException(final LinearLayout layoutException) {
        this.layoutException = layoutException;
    }

}
