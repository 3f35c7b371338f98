/* Stand-in for ShareSDK's classic-theme platform list page (loaded by class name): not rebuilt here; see PlatformListFakeActivity. */
package cn.sharesdk.onekeyshare.theme.classic;

import cn.sharesdk.onekeyshare.PlatformListFakeActivity;

public class PlatformListPage extends PlatformListFakeActivity {

	public PlatformListPage() {
	}
}
