/*
 * Stand-in for TuSDK's component helper: not rebuilt here. Opening an SDK screen is refused while
 * the SDK is unlicensed, which it always is here.
 */
package org.lasque.tusdk.impl.components.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.Log;

import org.lasque.tusdk.core.TuSdk;

public class TuSdkHelperComponent {

	private final Activity activity;

	public TuSdkHelperComponent(Activity activity) {
		this.activity = activity;
	}

	public void presentModalNavigationActivity(Fragment fragment, boolean filpAction) {
		if (!TuSdk.isLicensed()) {
			Log.w("TuSdk", "refused to open " + (fragment == null ? null : fragment.getClass().getSimpleName())
					+ " from " + (activity == null ? null : activity.getClass().getSimpleName())
					+ ": " + TuSdk.getLicenceState());
			return;
		}
		// A licensed SDK would host the fragment in its own activity; this build has none.
	}
}
