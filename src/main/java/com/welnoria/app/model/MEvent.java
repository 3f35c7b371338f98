package com.welnoria.app.model;

import java.io.Serializable;

/** An event (goal, card...) of a match. */
public class MEvent implements Serializable {
	private int id;
	/** kind of event */
	private int logid;
	/** team of the event */
	private int tid;
	/** player name */
	private String pname;
	/** minute; -1 and -2 mark half time and full time */
	private int time;
	private Match match;

	public int getId() {
		return id;
	}

	public int getLogid() {
		return logid;
	}

	public int getTid() {
		return tid;
	}

	public String getPname() {
		return pname;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public Match getMatch() {
		return match;
	}

	public void setMatch(Match match) {
		this.match = match;
	}
}
