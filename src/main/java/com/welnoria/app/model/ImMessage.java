/*
 * Holds one private message: its text, an image url, the sending and receiving users, a status
 * string and a time, all read through getters.
 */
package com.welnoria.app.model;

import java.io.Serializable;

/** A private message between two users. */
public class ImMessage implements Serializable {
	private String content;
	private String img;
	private User sender;
	private User receiver;
	/** "0" unread */
	private String status;
	private long time;

	public String getContent() {
		return content;
	}

	public String getImg() {
		return img;
	}

	public User getSender() {
		return sender;
	}

	public User getReceiver() {
		return receiver;
	}

	public String getStatus() {
		return status;
	}

	public long getTime() {
		return time;
	}
}
