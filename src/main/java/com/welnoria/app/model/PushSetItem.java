/*
 * One push setting: a string id, a display name and the raw onoff flag, with isEnable turning that
 * flag into a boolean.
 */
package com.welnoria.app.model;

import java.io.Serializable;

/** One push notification setting. */
public class PushSetItem implements Serializable {
	private String id;
	private String name;
	/** 1 on */
	private int onoff;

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

	public int getOnoff() {
		return onoff;
	}

	public void setOnoff(int onoff) {
		this.onoff = onoff;
	}

	/**
	 * Only the value 1 counts as on; 0 or any other number reads as off.
	 */
	public boolean isEnable() {
		return onoff == 1;
	}
}
