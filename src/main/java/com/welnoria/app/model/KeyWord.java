/*
 * Wraps one search keyword, tag, which callers may read or replace.
 */
package com.welnoria.app.model;

import java.io.Serializable;

/** A search keyword. */
public class KeyWord implements Serializable {
	private String tag;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
