/* Stand-in for TuSDK's view helper. */
package org.lasque.tusdk.core.view;

import android.view.View;

public class TuSdkViewHelper {

	private TuSdkViewHelper() {
	}

	/** A click listener whose clicks arrive as onSafeClick. */
	public static abstract class OnSafeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			onSafeClick(v);
		}

		public abstract void onSafeClick(View v);
	}
}
