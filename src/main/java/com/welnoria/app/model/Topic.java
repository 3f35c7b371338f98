/*
 * A topic name with a count, both fixed at construction, plus a usedTime that can be set later.
 */
package com.welnoria.app.model;

import java.io.Serializable;

/** A topic (话题) for posts; count -1 marks a section header. */
public class Topic implements Serializable {
	private String topicName;
	private int count;
	private int usedTime;

	/**
	 * Does not set usedTime, so it starts at 0 until setUsedTime is called.
	 */
	public Topic(String topicName, int count) {
		this.topicName = topicName;
		this.count = count;
	}

	public String getTopicName() {
		return topicName;
	}

	public int getCount() {
		return count;
	}

	public int getUsedTime() {
		return usedTime;
	}

	public void setUsedTime(int usedTime) {
		this.usedTime = usedTime;
	}
}
