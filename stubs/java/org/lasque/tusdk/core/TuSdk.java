/*
 * Stand-in for TuSDK (camera and filters): not rebuilt here. The SDK needs a licence that no server
 * here can grant, so it stays unlicensed and camera() refuses to open a camera.
 */
package org.lasque.tusdk.core;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import org.lasque.tusdk.core.utils.hardware.TuSdkCamera;

public class TuSdk {

	static final String TAG = "TuSdk";

	/** Why the SDK is not licensed; null until initPreLoader has run. */
	private static String sLicenceState;

	private TuSdk() {
	}

	/** Always false: there is no licence server here, so no key is ever accepted. */
	public static boolean isLicensed() {
		return false;
	}

	public static String getLicenceState() {
		return sLicenceState != null ? sLicenceState : "not initialised";
	}

	static void checkLicence(String key) {
		if (key == null || key.length() == 0 || key.startsWith("YOUR_")) {
			sLicenceState = "refused: placeholder or empty licence key";
		} else {
			sLicenceState = "refused: no licence server to validate the key";
		}
		Log.w(TAG, "TuSDK is not licensed (" + sLicenceState + "); camera and filter screens stay closed");
	}

	/** Refused while unlicensed (always here): returns null. */
	public static TuSdkCamera camera(Activity activity, int cameraFacing, ViewGroup holderView) {
		if (!isLicensed()) {
			Log.w(TAG, "camera refused: " + getLicenceState());
			return null;
		}
		// A licensed SDK would open its camera here; this build has none to open.
		return null;
	}
}
