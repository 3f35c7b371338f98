package com.welnoria.app.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** A reply (floor) to a post. */
public class Comment implements Serializable {
	private int id;
	/** id of the post replied to */
	private int tid;
	private int floor;
	private String anon;
	private int approval;
	/** content elements, each a map with a "type" */
	private List<Map<String, Object>> content;
	private long create;
	/** the comment this one answers */
	private Comment reply;
	/** the post replied to */
	private Post topic;
	private User user;
	/** screen state: the content has been shown */
	private transient boolean loaded;
	/** screen state: the content is being loaded */
	private transient boolean loading;

	public int getId() {
		return id;
	}

	public int getTid() {
		return tid;
	}

	public int getFloor() {
		return floor;
	}

	public String getAnon() {
		return anon;
	}

	public int getApproval() {
		return approval;
	}

	public void setApproval(int approval) {
		this.approval = approval;
	}

	public List<Map<String, Object>> getContent() {
		return content;
	}

	public long getCreate() {
		return create;
	}

	public Comment getReply() {
		return reply;
	}

	public Post getTopic() {
		return topic;
	}

	public User getUser() {
		return user;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}
}
