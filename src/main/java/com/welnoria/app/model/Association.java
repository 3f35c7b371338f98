/*
 * Holds a fans club as the server sends it: name, icon, intro, fan and post counts, and a type.
 * Every field is private and read only through a getter, so nothing in the class changes it.
 */
package com.welnoria.app.model;

import java.io.Serializable;

/** A fans club (球迷会/圈子). */
public class Association implements Serializable {
	private int id;
	private String name;
	private String icon;
	private String intro;
	/** number of fans */
	private int fcount;
	/** number of posts */
	private int tcount;
	private int type;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getIntro() {
		return intro;
	}

	public int getFcount() {
		return fcount;
	}

	public int getTcount() {
		return tcount;
	}

	public int getType() {
		return type;
	}
}
