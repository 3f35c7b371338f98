/*
 * Carries one vote inside a post: its id, name, choice mode, start and end times, options, logs
 * and voter total. Every field has a setter, so a vote can be built up step by step.
 */
package com.welnoria.app.model;

import java.io.Serializable;
import java.util.List;

/** A vote element inside a post. */
public class ElementVote implements Serializable {
	private String id;
	private String name;
	/** "1" for multiple choice, "0" (a new vote's start, which the vote editor toggles) for single */
	private String multi = "0";
	private long start;
	private long end;
	/**
	 * items and logs have no default list, so each stays null until it is set or parsed.
	 */
	private List<VoteItem> items;
	private List<String> logs;
	/** number of voters */
	private String vtotal;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMulti() {
		return multi;
	}

	public void setMulti(String multi) {
		this.multi = multi;
	}

	public void setStart(long start) {
		this.start = start;
	}

	public long getEnd() {
		return end;
	}

	public void setEnd(long end) {
		this.end = end;
	}

	public List<VoteItem> getItems() {
		return items;
	}

	public void setItems(List<VoteItem> items) {
		this.items = items;
	}

	public List<String> getLogs() {
		return logs;
	}

	public void setLogs(List<String> logs) {
		this.logs = logs;
	}

	/**
	 * The voter total is kept as a String, so parse it before doing any arithmetic with it.
	 */
	public String getVtotal() {
		return vtotal;
	}

	public void setVtotal(String vtotal) {
		this.vtotal = vtotal;
	}
}
