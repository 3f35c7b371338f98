package com.welnoria.app.model.update;

/** A league as version B's lists give it; isScore 0 means it keeps no standings. */
public class League {
	private String id;
	private String name;
	private int isScore;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIsScore() {
		return isScore;
	}
}
