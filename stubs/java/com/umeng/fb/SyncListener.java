/* Stand-in for Umeng feedback: callback of Conversation.sync. */
package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

public interface SyncListener {

	/** The user replies sent by this sync. */
	void onSendUserReply(List<Reply> replies);

	/** Developer replies received by this sync (always empty here). */
	void onReceiveDevReply(List<Reply> replies);
}
