/* Stand-in for TuSDK's camera focus view: not rebuilt here; a plain View. */
package org.lasque.tusdk.impl.components.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TuFocusTouchView extends View {

	public TuFocusTouchView(Context context) {
		super(context);
	}

	public TuFocusTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** This build ships no focus layout. */
	public static int getLayoutId() {
		return 0;
	}
}
