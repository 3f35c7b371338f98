/*
 * Holds one player of a match lineup: player and team ids, team name, player name, shirt number,
 * location, state, flag and head.
 */
package com.welnoria.app.model;

import java.io.Serializable;

/** A player in a match lineup. */
public class MLineup implements Serializable {
	private long id;
	private long tid;
	private String tname;
	private String name;
	private int number;
	private String location;
	private String state;
	private String flag;
	private String head;

	/**
	 * Every field has a setter, but only name, number and location have getters, so code reading a
	 * lineup row sees just those three.
	 */
	public void setId(long id) {
		this.id = id;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

	public void setTname(String tname) {
		this.tname = tname;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getName() {
		return name;
	}

	public int getNumber() {
		return number;
	}

	public String getLocation() {
		return location;
	}
}
