package com.welnoria.app.model;

import java.io.Serializable;

/** Points (gold) returned with an action: the user's total and the change. */
public class Exp implements Serializable {
	private int gold;
	private int changeGold;

	public int getGold() {
		return gold;
	}

	public int getChangeGold() {
		return changeGold;
	}
}
