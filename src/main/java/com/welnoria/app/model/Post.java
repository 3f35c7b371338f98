package com.welnoria.app.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** A post (帖子) in a fans club. */
public class Post implements Serializable {
	private int id;
	private String title;
	/** content elements, each a map with a "type" */
	private List<Map<String, Object>> content;
	private User user;
	private long create;
	private long lastReply;
	private int maxFloor;
	private int approval;
	/** 1 club manager */
	private int crole;
	private int good;
	private int top;
	private String[] tags;
	private boolean checkNewReply;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public List<Map<String, Object>> getContent() {
		return content;
	}

	public User getUser() {
		return user;
	}

	public long getCreate() {
		return create;
	}

	public long getLastReply() {
		return lastReply;
	}

	public int getMaxFloor() {
		return maxFloor;
	}

	public int getApproval() {
		return approval;
	}

	public int getCrole() {
		return crole;
	}

	public int getGood() {
		return good;
	}

	public int getTop() {
		return top;
	}

	public String[] getTags() {
		return tags;
	}

	public boolean isCheckNewReply() {
		return checkNewReply;
	}

	public void setCheckNewReply(boolean checkNewReply) {
		this.checkNewReply = checkNewReply;
	}
}
