/* Stand-in for Umeng feedback: one message of a feedback conversation. */
package com.umeng.fb.model;

public class Reply {

	public static final String TYPE_USER_REPLY = "user_reply";
	public static final String TYPE_DEV_REPLY = "dev_reply";

	/** Creation time, epoch milliseconds. */
	public long created_at;
	/** TYPE_USER_REPLY or TYPE_DEV_REPLY. */
	public String type;
	public String content;

	Reply(String content, String type, long createdAt) {
		this.content = content;
		this.type = type;
		this.created_at = createdAt;
	}

	@Override
	public String toString() {
		return "Reply{type=" + type + ", created_at=" + created_at + ", content=" + content + "}";
	}
}
