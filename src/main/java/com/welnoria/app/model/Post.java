package com.welnoria.app.model;

import com.welnoria.app.model.update.BaseData;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** A post (帖子) in a fans club, or a standpoint in version B; sorts newest first (BaseData). */
public class Post extends BaseData implements Serializable {
	private int id;
	private String title;
	/** content elements, each a map with a "type" */
	private List<Map<String, Object>> content;
	private User user;
	private long lastReply;
	private int maxFloor;
	private int approval;
	/** version B: how many oppose the standpoint */
	private int oppose;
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

	public int getOppose() {
		return oppose;
	}

	public void setId(int id) {
		this.id = id;
	}
}
