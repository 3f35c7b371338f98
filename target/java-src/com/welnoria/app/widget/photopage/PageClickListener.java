package com.welnoria.app.widget.photopage;

import android.view.View;

/**
 * Receives the clicked page view and its position in the pager.
 */
public interface PageClickListener {
    public void onPageClickListener(View v,int pos);
}
