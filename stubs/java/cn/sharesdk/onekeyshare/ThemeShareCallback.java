/* Stand-in for ShareSDK: fills in the platforms and data of a themed share. */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public interface ThemeShareCallback {

	void doShare(HashMap<Platform, HashMap<String, Object>> shareData);
}
