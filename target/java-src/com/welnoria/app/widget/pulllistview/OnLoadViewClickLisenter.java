package com.welnoria.app.widget.pulllistview;

import android.view.View;

/**
 * Callback that receives the load view that was clicked.
 */
public interface OnLoadViewClickLisenter {
	void onLoadViewClick(View loadView);
}
