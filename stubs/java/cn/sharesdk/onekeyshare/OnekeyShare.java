/* Stand-in for ShareSDK's one-key share UI: not rebuilt here; show() only logs that sharing is not available. */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class OnekeyShare {

	private static final String TAG = "OnekeyShare";

	private final HashMap<String, Object> params = new HashMap<String, Object>();
	private PlatformListFakeActivity.OnShareButtonClickListener shareButtonClickListener;
	private ShareContentCustomizeCallback customizeCallback;

	public void setNotification(int icon, String title) {
		params.put("notificationIcon", icon);
		params.put("notificationTitle", title);
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void setInstallUrl(String installUrl) {
		params.put("installUrl", installUrl);
	}

	public void setOnShareButtonClickListener(PlatformListFakeActivity.OnShareButtonClickListener listener) {
		this.shareButtonClickListener = listener;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.customizeCallback = callback;
	}

	/** No platform list is shown and nothing is shared. */
	public void show(Context context) {
		// The library's show() opens the platform list and shares the content set above; here the
		// listener and customize callback stored by the setters are never called.
		Log.i(TAG, "share is not available here (ShareSDK is not part of this build): " + params);
	}
}
