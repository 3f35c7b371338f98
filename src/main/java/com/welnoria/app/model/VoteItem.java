/*
 * One vote option holding its id, name, picture, count and whether it is selected; setCount and
 * setSelected let the item be updated in place after a vote.
 */
package com.welnoria.app.model;

import java.io.Serializable;

/** One option of a vote. */
public class VoteItem implements Serializable {
	private String id;
	private String name;
	private String img;
	private int count;
	private boolean selected;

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

	public void setImg(String img) {
		this.img = img;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * selected is false until this is called.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
