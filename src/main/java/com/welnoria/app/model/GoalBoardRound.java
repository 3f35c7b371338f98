package com.welnoria.app.model;

import java.io.Serializable;
import java.util.List;

/** One knockout round of a cup board with its matches. */
public class GoalBoardRound implements Serializable {
	private List<Match> array;

	public List<Match> getArray() {
		return array;
	}
}
