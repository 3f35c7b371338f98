/*
 * Stand-in for a ShareSDK platform: not rebuilt here. No account is ever authorized: authorize()
 * and showUser() report onError with an exception saying the service is not available.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public abstract class Platform {

	private static final String TAG = "ShareSDK";

	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_USER_INFOR = 8;

	public static final int SHARE_IMAGE = 2;
	public static final int SHARE_WEBPAGE = 4;
	public static final int SHARE_EMOJI = 9;

	protected final Context context;
	private final PlatformDb db;
	private PlatformActionListener listener;

	public Platform(Context context) {
		this.context = context;
		this.db = new PlatformDb(getName());
	}

	public abstract String getName();

	public PlatformDb getDb() {
		return db;
	}

	/** Never: no account can be authorized here. */
	public boolean isValid() {
		return false;
	}

	/** Nothing is stored, so there is nothing to remove. */
	public void removeAccount() {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disable) {
	}

	public void authorize() {
		reportUnavailable(ACTION_AUTHORIZING);
	}

	public void showUser(String account) {
		reportUnavailable(ACTION_USER_INFOR);
	}

	private void reportUnavailable(final int action) {
		final PlatformActionListener l = listener;
		Log.w(TAG, getName() + ": sign-in service is not available here");
		if (l == null) {
			return;
		}
		final Throwable error = new UnsupportedOperationException(
				getName() + " sign-in is not available here (ShareSDK is not part of this build)");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onError(Platform.this, action, error);
			}
		});
	}

	/** What a share to this platform would carry. */
	public static class ShareParams {
		private final HashMap<String, Object> params = new HashMap<String, Object>();

		public void setShareType(int shareType) {
			params.put("shareType", shareType);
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

		@Override
		public String toString() {
			return params.toString();
		}
	}
}
