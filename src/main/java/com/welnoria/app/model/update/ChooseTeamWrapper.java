/*
 * Holds the list of teams of this package's Team type, returned as stored.
 */
package com.welnoria.app.model.update;

import java.util.List;

/** A league's teams (/match/api/list_league_team.jsp). */
public class ChooseTeamWrapper {
	private List<Team> list;

	public List<Team> getList() {
		return list;
	}
}
