/*
 * Holds one league or cup: its id, name, icon and banner strings, and the type that picks which
 * standings board fits it, all read through getters.
 */
package com.welnoria.app.model;

import java.io.Serializable;

/** A league or cup. */
public class League implements Serializable {
	private int id;
	private String name;
	private String icon;
	private String banner;
	/** 1 league board, else cup board */
	private int type;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getBanner() {
		return banner;
	}

	public int getType() {
		return type;
	}
}
