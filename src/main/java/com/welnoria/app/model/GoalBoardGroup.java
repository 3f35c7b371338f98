package com.welnoria.app.model;

import java.io.Serializable;
import java.util.List;

/** One group of a cup standings board. */
public class GoalBoardGroup extends Goals implements Serializable {
	private String name;
	private List<Team> array;

	public String getName() {
		return name;
	}

	public List<Team> getArray() {
		return array;
	}
}
