package com.welnoria.app.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The fully expanded grid under the name the league chooser uses; it is CstGridView.
 */
public class MGridView extends CstGridView {

	public MGridView(Context context) {
		super(context);
	}

	public MGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
