package com.welnoria.app.main;

/**
 * Callback that reports whether an action succeeded or failed.
 */
public interface OnActionCallBack {
	void onActionSuccess();
	void onActionFaild();
}
