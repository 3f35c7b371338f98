/* Stand-in for Umeng feedback push: not rebuilt here; no push channel, every call is a no-op. */
package com.umeng.fb.push;

import android.content.Context;

public class FeedbackPush {

	private static final FeedbackPush INSTANCE = new FeedbackPush();

	private FeedbackPush() {
	}

	public static FeedbackPush getInstance(Context context) {
		return INSTANCE;
	}

	public void init(boolean enable) {
	}
}
