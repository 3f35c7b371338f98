/* Stand-in for TuSDK's camera: not rebuilt here; TuSdk.camera() never hands one out (no licence). */
package org.lasque.tusdk.core.utils.hardware;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.struct.TuSdkSize;

public interface TuSdkCamera {

	enum CameraState {
		StateStarting, StateStarted
	}

	interface TuSdkCameraListener {
		void onCameraStateChanged(TuSdkCamera camera, CameraState state);

		void onCameraTakedPicture(TuSdkCamera camera, TuSdkResult result);
	}

	void setCameraListener(TuSdkCameraListener listener);

	void setFocusTouchView(int layoutId);

	void setOutputSize(TuSdkSize size);

	void setFlashMode(String flashMode);

	boolean canSupportFlash();

	void setFilterCode(String filterCode);

	void rotateCamera();

	void captureImage();

	void start();

	void release();
}
