/*
 * One team's row in a league table: its name and team strings, matches played, won, drawn and
 * lost, goals scored and lost, and points. It also carries two settable item-type codes used when
 * the row is shown in a list; only name and these two codes can change after creation.
 */
package com.welnoria.app.model;

import java.io.Serializable;

/** A team row of a league: standings numbers and list item types. */
public class Team extends Goals implements Serializable {
	private String name;
	private String team;
	private int count;
	private int win;
	private int draw;
	private int loss;
	private int goals;
	/** goals lost */
	private int fnumble;
	private int score;
	private int itemType;
	private int teamItemType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTeam() {
		return team;
	}

	public int getCount() {
		return count;
	}

	public int getWin() {
		return win;
	}

	public int getDraw() {
		return draw;
	}

	public int getLoss() {
		return loss;
	}

	public int getGoals() {
		return goals;
	}

	public int getFnumble() {
		return fnumble;
	}

	/**
	 * score is the points total as received; nothing here works it out from win, draw and loss.
	 */
	public int getScore() {
		return score;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public int getTeamItemType() {
		return teamItemType;
	}

	public void setTeamItemType(int teamItemType) {
		this.teamItemType = teamItemType;
	}
}
