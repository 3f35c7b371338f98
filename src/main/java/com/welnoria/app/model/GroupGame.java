/*
 * Holds one group game event: id, title, summary, image url, page url and its closing time in
 * invalid. There are no setters, so the class itself never changes these values.
 */
package com.welnoria.app.model;

import java.io.Serializable;

/** A group game (组局) event. */
public class GroupGame implements Serializable {
	private int id;
	private String title;
	private String summary;
	private String img;
	/** time it closes */
	private long invalid;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getImg() {
		return img;
	}

	public long getInvalid() {
		return invalid;
	}

	public String getUrl() {
		return url;
	}

	public int getId() {
		return id;
	}
}
