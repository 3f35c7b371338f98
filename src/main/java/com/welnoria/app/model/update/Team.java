/*
 * A team's id, name, icon and follower count, all settable.
 */
package com.welnoria.app.model.update;

import java.io.Serializable;

/** A football team: its icon and followers (fcount, which focus also names). */
public class Team implements Serializable {
	private String id;
	private String name;
	private String icon;
	private int fcount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getFcount() {
		return fcount;
	}

	public int getFocus() {
		return fcount;
	}

	/**
	 * Writes fcount, the same field getFcount and getFocus read, so setFocus(5) makes both return
	 * 5.
	 */
	public void setFocus(int focus) {
		this.fcount = focus;
	}
}
