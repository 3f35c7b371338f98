package com.welnoria.app.widget.pinnedlistview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.util.ImageLoadHelper;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Base for expandable list adapters. Its view helpers skip null views. The list is held by
 * reference, and setList only swaps it without notifying observers.
 */
public abstract class PullExpandableListAdapter<T> extends BaseExpandableListAdapter {
    private String TAG = PullExpandableListAdapter.class.getSimpleName();
    protected Context context;
    protected List<T> list;

    public PullExpandableListAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    protected void setTextView(TextView t, String s) {
        // Null or empty text leaves whatever the view already shows. Set text is trimmed and drawn
        // at 1.5x line spacing.
        if (t != null && !TextUtils.isEmpty(s)) {
            t.setText(s.trim());
            t.setLineSpacing(0f, 1.5f);
        }
    }

    protected void setTextDefault(TextView t, String s) {
        if (t != null && !TextUtils.isEmpty(s)) {
            t.setText(s.trim());
        }
    }

    protected void setTime(TextView t, String time) {
        // Values of 9 characters or fewer are ignored. Longer ones keep only their first 10
        // characters, so a 16-character timestamp loses its last 6.
        if (TextUtils.isEmpty(time) || time.length() <= 9) {
            return;
        }

        setTextView(t, time.substring(0, 10));
    }

    protected void setTimeSecond(TextView t, long time) {
    }

    protected void setHourMinTime(TextView t, long mills) {
        setTextView(t, getHourMinTime(mills));
    }

    protected void setImageView(ImageView img, int res) {
        if (img != null) {
            img.setImageResource(res);
        }
    }

    protected void setImageView(ImageView img, String url) {
        ImageLoadHelper.loadImageWithinCache(context, url, img, 0, 0, null);
    }

    protected void setRoundImageView(ImageView img, String url) {
        ImageLoadHelper.loadImageWithinCache(context, url, img, 0, 0, null);
    }

    protected void setCircleImageView(ImageView img, String url) {
        ImageLoadHelper.loadImageWithinCache(context, url, img, 0, 0, null);
    }

    protected String getTime(long s) {
        String s1 = "";
        if (s > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            // The input is in seconds, and format expects milliseconds, so 90 becomes 90000. Zero
            // or negative input gives an empty string.
            s1 = sdf.format(s * 1000);
        }
        return s1;
    }

    protected String getHourMinTime(long mills) {
        String s1 = "";
        if (mills > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            // This input is already in milliseconds, so it is not scaled.
            s1 = sdf.format(mills);
        }
        return s1;
    }

    protected void setBackground(View v, int res) {
        if (v != null) {
            v.setBackgroundResource(res);
        }
    }

    protected void setTextColor(TextView v, int res) {
        if (v != null) {
            // setTextColor takes a color value, not a resource id, so callers must pass an
            // already-resolved color.
            v.setTextColor(res);
        }
    }

    protected void setImageResource(ImageView v, int res) {
        if (v != null) {
            v.setImageResource(res);
        }
    }

    protected void setOnClickListener(View v, View.OnClickListener l) {
        if (v != null) {
            v.setOnClickListener(l);
        }
    }

    protected void setOnTouchListener(View v, View.OnTouchListener l) {
        if (v != null) {
            v.setOnTouchListener(l);
        }
    }
}
