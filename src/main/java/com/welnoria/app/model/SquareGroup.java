/*
 * Pairs a group title with the list of square boards it holds; getSubGroups returns that list as
 * stored, not a copy.
 */
package com.welnoria.app.model;

import java.io.Serializable;
import java.util.List;

/** A group of square forum boards. */
public class SquareGroup implements Serializable {
	private String title;
	private List<Square> subGroups;

	public String getTitle() {
		return title;
	}

	public List<Square> getSubGroups() {
		return subGroups;
	}
}
