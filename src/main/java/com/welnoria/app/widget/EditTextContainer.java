package com.welnoria.app.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * Bottom bar holding a comment EditText. It watches the window and tells its listener when the
 * soft keyboard opens or closes (the visible part of the window shrinks by more than a quarter).
 */
public class EditTextContainer extends LinearLayout {

	public interface OnKeyboardListener {
		/**
		 * @param isShow true when the keyboard has just opened, false when it has closed
		 */
		void onKeyboardChange(boolean isShow);
	}

	private OnKeyboardListener onKeyboardListener;
	private boolean isKeyboardShown;
	private final Rect visible = new Rect();

	private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			View root = getRootView();
			root.getWindowVisibleDisplayFrame(visible);
			int rootHeight = root.getHeight();
			boolean shown = rootHeight > 0 && rootHeight - visible.height() > rootHeight / 4;
			if (shown != isKeyboardShown) {
				isKeyboardShown = shown;
				if (onKeyboardListener != null) {
					onKeyboardListener.onKeyboardChange(shown);
				}
			}
		}
	};

	public EditTextContainer(Context context) {
		super(context);
	}

	public EditTextContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
		super.onDetachedFromWindow();
	}

	public void setOnKeyboardListener(OnKeyboardListener onKeyboardListener) {
		this.onKeyboardListener = onKeyboardListener;
	}
}
