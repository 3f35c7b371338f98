package com.welnoria.app.widget.pageindicator;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Vertical variant of IcsLinearLayout that fills its parent in both directions from construction.
 */
public class VerIcsLinearLayout extends IcsLinearLayout {

	public VerIcsLinearLayout(Context context, int styleResId) {
		super(context, styleResId);

		this.setOrientation(LinearLayout.VERTICAL);
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
