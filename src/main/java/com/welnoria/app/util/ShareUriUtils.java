package com.welnoria.app.util;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

/**
 * Shares a link (title, text, page url and image) through ShareSDK's one-key share panel.
 */
public class ShareUriUtils {

	/** What is being shared. */
	public enum CONTENT_TYPE {
		STANDPOINT, MATCH, STANDPOINT_COMMENT, MATCH_COMMENT, WAVE
	}

	private static final String DEFAULT_TITLE = "我是球迷";
	/** Texts are cut to this many characters, as microblogs limit the length. */
	private static final int MAX_TEXT_LENGTH = 100;

	/**
	 * Opens the share panel. A null title falls back to "我是球迷", a null text to "". The url is
	 * the page opened from the shared message (title url and site url too). contentType may be
	 * null.
	 */
	public static void share(Context context, String title, String text, String url, String imageUrl,
			CONTENT_TYPE contentType) {
		if (context == null) {
			return;
		}
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(title != null ? title : DEFAULT_TITLE);
		oks.setTitleUrl(url);
		oks.setText(text != null ? (text.length() > MAX_TEXT_LENGTH ? text.substring(0, MAX_TEXT_LENGTH) : text) : "");
		oks.setUrl(url);
		oks.setSiteUrl(url);
		if (imageUrl != null && imageUrl.length() > 0) {
			// Share the image itself, not a sized variant: "a.jpg?w=1&h=2" becomes "a.jpg".
			oks.setImageUrl(imageUrl.split("\\?")[0]);
		}
		oks.setShareContentCustomizeCallback(webpageCallback);
		oks.show(context);
	}

	/**
	 * WeChat and WeChat Moments need the webpage type to carry the link; other platforms keep the
	 * content set above.
	 */
	private static final ShareContentCustomizeCallback webpageCallback = new ShareContentCustomizeCallback() {

		@Override
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			String name = platform.getName();
			if ("Wechat".equalsIgnoreCase(name) || "WechatMoments".equalsIgnoreCase(name)) {
				paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
			}
		}
	};
}
