/*
 * One match in a team's schedule: league and round names, live and state codes, a time value and,
 * for each side, id, name, icon and score. Gson maps the server's snake_case keys such as team_id1
 * onto the camelCase fields through @SerializedName, while the plainly named fields use their own
 * names as keys.
 */
package com.welnoria.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A match in a team's schedule; team 1 plays at home, team 2 away. */
public class TeamMatch implements Serializable {
	private String id;
	private String league;
	private String round;
	private int live;
	private int state;
	private long time;
	/**
	 * Gson matches these fields by the annotated key, so a field can be renamed freely as long as
	 * its annotation stays; without the annotation Gson would look for the field name instead.
	 */
	@SerializedName("team_id1")
	private String teamId1;
	@SerializedName("team_id2")
	private String teamId2;
	@SerializedName("team_name1")
	private String teamName1;
	@SerializedName("team_name2")
	private String teamName2;
	@SerializedName("team_icon1")
	private String teamIcon1;
	@SerializedName("team_icon2")
	private String teamIcon2;
	/**
	 * Scores are kept as strings exactly as sent, so an empty or non-numeric value passes through
	 * unchanged; convert before doing any arithmetic.
	 */
	@SerializedName("team_score1")
	private String teamScore1;
	@SerializedName("team_score2")
	private String teamScore2;

	public void setId(String id) {
		this.id = id;
	}

	public String getLeague() {
		return league;
	}

	public void setLeague(String league) {
		this.league = league;
	}

	public String getRound() {
		return round;
	}

	public void setRound(String round) {
		this.round = round;
	}

	public void setLive(int live) {
		this.live = live;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setTeamId1(String teamId1) {
		this.teamId1 = teamId1;
	}

	public void setTeamId2(String teamId2) {
		this.teamId2 = teamId2;
	}

	public String getTeamName1() {
		return teamName1;
	}

	public void setTeamName1(String teamName1) {
		this.teamName1 = teamName1;
	}

	public String getTeamName2() {
		return teamName2;
	}

	public void setTeamName2(String teamName2) {
		this.teamName2 = teamName2;
	}

	public String getTeamIcon1() {
		return teamIcon1;
	}

	public void setTeamIcon1(String teamIcon1) {
		this.teamIcon1 = teamIcon1;
	}

	public String getTeamIcon2() {
		return teamIcon2;
	}

	public void setTeamIcon2(String teamIcon2) {
		this.teamIcon2 = teamIcon2;
	}

	public String getTeamScore1() {
		return teamScore1;
	}

	public void setTeamScore1(String teamScore1) {
		this.teamScore1 = teamScore1;
	}

	public String getTeamScore2() {
		return teamScore2;
	}

	public void setTeamScore2(String teamScore2) {
		this.teamScore2 = teamScore2;
	}
}
