/*
 * One points record with a name, a point amount and a time, each read through a getter and never
 * changed here.
 */
package com.welnoria.app.model;

import java.io.Serializable;

/** One points (gold) record. */
public class Gold implements Serializable {
	private String name;
	private int gold;
	private long time;

	public String getName() {
		return name;
	}

	public int getGold() {
		return gold;
	}

	public long getTime() {
		return time;
	}
}
