/* Stand-in for TuSDK's camera helper: answers from the platform's camera APIs. */
package org.lasque.tusdk.core.utils.hardware;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.Log;

public class CameraHelper {

	private CameraHelper() {
	}

	/** True when the device has no camera (logged; no dialog is shown here). */
	public static boolean showAlertIfNotSupportCamera(Context context) {
		boolean supported = context != null
				&& context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
		if (!supported) {
			Log.w("TuSdk", "this device has no camera");
		}
		return !supported;
	}

	public static int cameraCounts() {
		return Camera.getNumberOfCameras();
	}
}
