package com.welnoria.app.model.update;

/** A round of a league (/match/api/league_round.jsp). */
public class LeagueRound {
	private int roundId;
	private String name;

	public int getRoundId() {
		return roundId;
	}

	public String getName() {
		return name;
	}
}
