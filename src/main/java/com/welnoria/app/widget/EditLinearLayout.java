/*
 * A LinearLayout that passes each size change on to one optional listener, after the framework's
 * own handling and a log line, so other code can react when the layout is resized.
 */
package com.welnoria.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.welnoria.app.util.LogUtil;

public class EditLinearLayout extends LinearLayout {

    public interface OnSizeChangedListener {
        public void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    public EditLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EditLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditLinearLayout(Context context) {
        super(context);
    }

    /**
     * There is one listener slot, so a later setListener call replaces the earlier listener, and
     * setting null turns forwarding off.
     */
    OnSizeChangedListener listener;

    public void setListener(OnSizeChangedListener listener) {
        this.listener = listener;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtil.i("EditLinearLayout", "onSizeChanged "+w+","+h+","+oldw+","+oldh);
        // With no listener set, a resize is only logged.
        if(listener != null) {
            LogUtil.i("EditLinearLayout", "onSizeChanged 2 "+w+","+h+","+oldw+","+oldh);
            listener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
