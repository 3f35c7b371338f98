/*
 * Describes one football match: league and round, both teams' ids, names, icons and scores, state,
 * time, pitch, and whether bets are open. It also carries fan data: the side the user supports,
 * per-side figures and the waves each side started. The nested Wave records a single wave with its
 * match id, team and time. matchLive holds a list of any BaseData subtype, and getMatchLive hands
 * it back cast to whatever element type the caller asks for. Most fields have setters, so a screen
 * can update scores, state and support on the same object.
 */
package com.welnoria.app.model;

import com.welnoria.app.model.update.BaseData;
import java.io.Serializable;
import java.util.List;

/** A football match. */
public class Match extends Goals implements Serializable {
	/** A wave (人浪) the fans of one team started during a match. */
	public static class Wave extends BaseData implements Serializable {
		/**
		 * mid and time have getters only, while teamName and teamIcon can be set, so a caller can
		 * fill in the team's name and icon after the wave is built.
		 */
		private long mid;
		private String teamName;
		private String teamIcon;
		private long time;

		public long getMid() {
			return mid;
		}

		public String getTeamName() {
			return teamName;
		}

		public void setTeamName(String teamName) {
			this.teamName = teamName;
		}

		public String getTeamIcon() {
			return teamIcon;
		}

		public void setTeamIcon(String teamIcon) {
			this.teamIcon = teamIcon;
		}

		public long getTime() {
			return time;
		}
	}

	/**
	 * The match id is a long while homeId and awayId are ints, so the two kinds of id are not
	 * interchangeable without conversion.
	 */
	private long id;
	private String league;
	private String round;
	private int homeId;
	private int awayId;
	private String homeName;
	private String awayName;
	private String homeIcon;
	private String awayIcon;
	private int homeScore;
	private int awayScore;
	private int state;
	private long time;
	/**
	 * live has a setter but no getter, so a value written here cannot be read back through this
	 * class.
	 */
	private int live;
	private String pitch;
	/** 1 bets are open */
	private int canBet;
	/** team the user supports: 0 none, 1 home, 2 away */
	private int favorer;
	private int homeFavorer;
	private int awayFavorer;
	/**
	 * The wave counts have setters, while homeTeamWave and awayTeamWave are only read.
	 */
	private int homeWaveCount;
	private int awayWaveCount;
	private int homeTeamWave;
	private int awayTeamWave;
	/**
	 * The per-side wave lists have no setters and stay null unless they are filled from outside
	 * the class.
	 */
	private List<Wave> homeWaveList;
	private List<Wave> awayWaveList;
	/**
	 * What was posted about the match, read back in the caller's type: version B's MatchActivity
	 * sets the posts it loads (topic/matchlive) for its live lists; version A's live tab reads
	 * standpoints.
	 */
	private List<? extends BaseData> matchLive;
	/**
	 * date is a String kept apart from the numeric time; nothing here derives one from the other.
	 */
	private String date;
	private int matchItemType;

	public long getId() {
		return id;
	}

	public void setId(long id) {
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

	public int getHomeId() {
		return homeId;
	}

	public void setHomeId(int homeId) {
		this.homeId = homeId;
	}

	public int getAwayId() {
		return awayId;
	}

	public void setAwayId(int awayId) {
		this.awayId = awayId;
	}

	public String getHomeName() {
		return homeName;
	}

	public void setHomeName(String homeName) {
		this.homeName = homeName;
	}

	public String getAwayName() {
		return awayName;
	}

	public void setAwayName(String awayName) {
		this.awayName = awayName;
	}

	public String getHomeIcon() {
		return homeIcon;
	}

	public void setHomeIcon(String homeIcon) {
		this.homeIcon = homeIcon;
	}

	public String getAwayIcon() {
		return awayIcon;
	}

	public void setAwayIcon(String awayIcon) {
		this.awayIcon = awayIcon;
	}

	public int getHomeScore() {
		return homeScore;
	}

	public void setHomeScore(int homeScore) {
		this.homeScore = homeScore;
	}

	public int getAwayScore() {
		return awayScore;
	}

	public void setAwayScore(int awayScore) {
		this.awayScore = awayScore;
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

	public void setLive(int live) {
		this.live = live;
	}

	public String getPitch() {
		return pitch;
	}

	public int getCanBet() {
		return canBet;
	}

	public int getFavorer() {
		return favorer;
	}

	public void setFavorer(int favorer) {
		this.favorer = favorer;
	}

	public int getHomeFavorer() {
		return homeFavorer;
	}

	public void setHomeFavorer(int homeFavorer) {
		this.homeFavorer = homeFavorer;
	}

	public int getAwayFavorer() {
		return awayFavorer;
	}

	public void setAwayFavorer(int awayFavorer) {
		this.awayFavorer = awayFavorer;
	}

	public int getHomeWaveCount() {
		return homeWaveCount;
	}

	public void setHomeWaveCount(int homeWaveCount) {
		this.homeWaveCount = homeWaveCount;
	}

	public int getAwayWaveCount() {
		return awayWaveCount;
	}

	public void setAwayWaveCount(int awayWaveCount) {
		this.awayWaveCount = awayWaveCount;
	}

	public int getHomeTeamWave() {
		return homeTeamWave;
	}

	public int getAwayTeamWave() {
		return awayTeamWave;
	}

	public List<Wave> getHomeWaveList() {
		return homeWaveList;
	}

	public List<Wave> getAwayWaveList() {
		return awayWaveList;
	}

	/**
	 * The cast is unchecked, so callers must ask for the element type that was set. For example, a
	 * list set with Comment items and read as List<MStandpoint> compiles, but throws
	 * ClassCastException once an element is used as an MStandpoint.
	 */
	@SuppressWarnings("unchecked")
	public <T extends BaseData> List<T> getMatchLive() {
		return (List<T>) matchLive;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through
	 * getMatchLive.
	 */
	public void setMatchLive(List<? extends BaseData> live) {
		matchLive = live;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getMatchItemType() {
		return matchItemType;
	}

	public void setMatchItemType(int matchItemType) {
		this.matchItemType = matchItemType;
	}
}
