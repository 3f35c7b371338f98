/*
 * A league round's numeric id, display name and date as a long value, exposed through getters
 * only.
 */
package com.welnoria.app.model;

import java.io.Serializable;

/** A round of a league. */
public class Round implements Serializable {
	private int id;
	private String name;
	private long date;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public long getDate() {
		return date;
	}
}
