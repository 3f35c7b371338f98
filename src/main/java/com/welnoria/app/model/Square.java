package com.welnoria.app.model;

import java.io.Serializable;

/** A square (广场) forum board. */
public class Square implements Serializable {
	private int id;
	private String title;
	/** small picture url */
	private String small;
	/** picture url */
	private String img;
	private int tcount;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSmall() {
		return small;
	}

	public String getImg() {
		return img;
	}

	public int getTcount() {
		return tcount;
	}
}
