/* Stand-in for Umeng feedback: not rebuilt here; feedback is kept in memory for this process only. */
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {

	public FeedbackAgent(Context context) {
	}

	/** No push channel here. */
	public void openFeedbackPush() {
	}

	/** The one conversation of this process, shared by every agent. */
	public Conversation getDefaultConversation() {
		return Conversation.getDefault();
	}

	/** Nothing to fetch: no developer replies ever arrive. */
	public void sync() {
	}
}
