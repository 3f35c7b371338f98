package com.welnoria.app.model;

import java.io.Serializable;

/** One statistic of a match: its name, type ("int" or "percentage") and the two sides' values. */
public class MData implements Serializable {
	private String item;
	private String type;
	private String home;
	private String away;

	public String getItem() {
		return item;
	}

	public String getType() {
		return type;
	}

	public String getHome() {
		return home;
	}

	public String getAway() {
		return away;
	}
}
