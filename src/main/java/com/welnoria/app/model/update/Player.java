/*
 * A player's long id, name, number, location, state, flag and head picture; the number is kept as
 * a string and is the only field with a setter.
 */
package com.welnoria.app.model.update;

/** A player (or coach): number "-1" means none; state is the player's country. */
public class Player {
	private long id;
	private String name;
	private String number;
	private String location;
	private String state;
	private String flag;
	private String head;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getLocation() {
		return location;
	}

	public String getState() {
		return state;
	}

	public String getFlag() {
		return flag;
	}

	public String getHead() {
		return head;
	}
}
