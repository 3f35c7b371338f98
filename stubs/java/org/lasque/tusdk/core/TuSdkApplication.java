/* Stand-in for TuSDK's Application base: not rebuilt here; initPreLoader runs the licence check, which always refuses. */
package org.lasque.tusdk.core;

import android.app.Application;
import android.content.Context;

public class TuSdkApplication extends Application {

	private boolean enableLog;

	public void setEnableLog(boolean enableLog) {
		this.enableLog = enableLog;
	}

	public void initPreLoader(Context context, String licenceKey) {
		TuSdk.checkLicence(licenceKey);
	}
}
