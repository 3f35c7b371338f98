package com.welnoria.app.model;

import java.io.Serializable;

/** A goods item bought with points (gold). */
public class GoldGoods implements Serializable {
	private int id;
	private String name;
	private int gold;
	/** small picture url */
	private String small;
	/** big picture url (version B's goods grid) */
	private String big;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getGold() {
		return gold;
	}

	public String getSmall() {
		return small;
	}

	public String getBig() {
		return big;
	}
}
