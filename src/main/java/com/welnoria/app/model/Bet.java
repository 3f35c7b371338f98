package com.welnoria.app.model;

import java.io.Serializable;

/** A bet option of a match; nowCount is the count the user is choosing now. */
public class Bet implements Serializable {
	private int id;
	private String name;
	private int count;
	private int nowCount;
	private int maxCount;
	private String odds;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public int getNowCount() {
		return nowCount;
	}

	public void setNowCount(int nowCount) {
		this.nowCount = nowCount;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public String getOdds() {
		return odds;
	}
}
