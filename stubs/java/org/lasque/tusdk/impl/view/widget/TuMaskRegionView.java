/* Stand-in for TuSDK's crop region overlay: not rebuilt here; a plain View. */
package org.lasque.tusdk.impl.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TuMaskRegionView extends View {

	private int edgeSideWidth;

	public TuMaskRegionView(Context context) {
		super(context);
	}

	public TuMaskRegionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEdgeSideWidth(int edgeSideWidth) {
		this.edgeSideWidth = edgeSideWidth;
	}
}
