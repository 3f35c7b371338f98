/*
 * Stand-in for Umeng feedback: not rebuilt here. The conversation lives in memory; sync "sends"
 * the replies added since the last sync and reports no developer replies.
 */
package com.umeng.fb.model;

import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

	private static Conversation sDefault;

	private final List<Reply> replies = new ArrayList<Reply>();
	private final List<Reply> unsent = new ArrayList<Reply>();

	public static synchronized Conversation getDefault() {
		if (sDefault == null) {
			sDefault = new Conversation();
		}
		return sDefault;
	}

	/** All replies so far, sent or not. */
	public synchronized List<Reply> getReplyList() {
		return new ArrayList<Reply>(replies);
	}

	public synchronized void addUserReply(String content) {
		Reply reply = new Reply(content, Reply.TYPE_USER_REPLY, System.currentTimeMillis());
		replies.add(reply);
		unsent.add(reply);
	}

	/** Calls back on the main thread, after this call returns, as the network sync would. */
	public void sync(final SyncListener listener) {
		final List<Reply> sent;
		synchronized (this) {
			sent = new ArrayList<Reply>(unsent);
			unsent.clear();
		}
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onSendUserReply(sent);
				listener.onReceiveDevReply(new ArrayList<Reply>());
			}
		});
	}
}
