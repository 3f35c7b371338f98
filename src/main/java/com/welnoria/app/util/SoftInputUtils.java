package com.welnoria.app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows or hides the soft keyboard for an activity.
 */
public class SoftInputUtils {

	/**
	 * Hides the keyboard from the focused view (or the window's decor view when nothing has focus).
	 */
	public static void closedSoftInput(Activity activity) {
		if (activity == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		View view = activity.getCurrentFocus();
		if (view == null && activity.getWindow() != null) {
			view = activity.getWindow().getDecorView();
		}
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Shows the keyboard for the focused view; with no focused view it toggles the keyboard on.
	 */
	public static void openSoftInput(Activity activity) {
		if (activity == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		View view = activity.getCurrentFocus();
		if (view != null) {
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		} else {
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}
}
