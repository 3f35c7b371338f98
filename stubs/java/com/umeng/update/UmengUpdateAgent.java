/* Stand-in for Umeng update: not rebuilt here; no update check is ever made, every call is a no-op. */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	private UmengUpdateAgent() {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void update(Context context) {
	}

	public static void setUpdateCheckConfig(boolean check) {
	}
}
