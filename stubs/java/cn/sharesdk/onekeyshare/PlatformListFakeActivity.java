/* Stand-in for ShareSDK's platform list page base: not rebuilt here; it only holds its callbacks, no page is shown. */
package cn.sharesdk.onekeyshare;

import android.view.View;

import java.util.List;

public class PlatformListFakeActivity {

	public interface OnShareButtonClickListener {
		void onClick(View v, List<Object> checkPlatforms);
	}

	protected ThemeShareCallback themeShareCallback;

	public PlatformListFakeActivity() {
	}

	public void setThemeShareCallback(ThemeShareCallback callback) {
		this.themeShareCallback = callback;
	}
}
