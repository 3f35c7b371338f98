/*
 * Holds the standpoint at the head of a hot topic page: the author's id, name and head image, the
 * text, a link, image urls, a date, and counts of approvals, opposes and comments, all read
 * through getters.
 */
package com.welnoria.app.model;

import java.io.Serializable;
import java.util.List;

/** The head (standpoint) of a hot topic page. */
public class HTerminalHeader implements Serializable {
	private int id;
	private int uid;
	private String uname;
	private String uhead;
	private String content;
	private String link;
	/**
	 * img has no default list, so it is null unless it was filled; check it before iterating.
	 */
	private List<String> img;
	/** seconds */
	private long date;
	private int approval;
	private int oppose;
	private int comment;

	public int getId() {
		return id;
	}

	public int getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public String getUhead() {
		return uhead;
	}

	public String getContent() {
		return content;
	}

	public String getLink() {
		return link;
	}

	public List<String> getImg() {
		return img;
	}

	public long getDate() {
		return date;
	}

	public int getApproval() {
		return approval;
	}

	public int getOppose() {
		return oppose;
	}

	public int getComment() {
		return comment;
	}
}
