/* Stand-in for TuSDK's crop-screen filter bar: not rebuilt here; a plain View. */
package org.lasque.tusdk.impl.components.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TuEditTurnAndCutFilterView extends View {

	private boolean barShown = true;

	public TuEditTurnAndCutFilterView(Context context) {
		super(context);
	}

	public TuEditTurnAndCutFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void toggleBarShowState() {
		barShown = !barShown;
	}
}
