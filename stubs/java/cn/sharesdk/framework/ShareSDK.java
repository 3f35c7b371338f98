/* Stand-in for ShareSDK (share and third-party sign-in): not rebuilt here; hands out platforms that never sign in. */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

	private static Context sContext;
	private static final Map<String, Platform> sPlatforms = new HashMap<String, Platform>();

	private ShareSDK() {
	}

	public static void initSDK(Context context) {
		sContext = context == null ? null : context.getApplicationContext();
	}

	public static synchronized void stopSDK() {
		sPlatforms.clear();
	}

	public static Platform getPlatform(Context context, String name) {
		if (sContext == null && context != null) {
			sContext = context.getApplicationContext();
		}
		return getPlatform(name);
	}

	/** The platform of that name, or null for a name this stand-in does not know. */
	public static synchronized Platform getPlatform(String name) {
		Platform platform = sPlatforms.get(name);
		if (platform == null) {
			if (QQ.NAME.equals(name)) {
				platform = new QQ(sContext);
			} else if (SinaWeibo.NAME.equals(name)) {
				platform = new SinaWeibo(sContext);
			} else if (Wechat.NAME.equals(name)) {
				platform = new Wechat(sContext);
			} else if (WechatMoments.NAME.equals(name)) {
				platform = new WechatMoments(sContext);
			} else {
				return null;
			}
			sPlatforms.put(name, platform);
		}
		return platform;
	}
}
