package com.welnoria.app.widget.pulllistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull headers' progress frame, under the name their package uses. It is the app's
 * FootballProgressLayout.
 */
public class FootballProgressLayout extends com.welnoria.app.widget.FootballProgressLayout {

	public FootballProgressLayout(Context context) {
		super(context);
	}

	public FootballProgressLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FootballProgressLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
