package com.welnoria.app.activity.ta.hisfocus;

import java.io.Serializable;

/** One club the user follows, as listed by /bbs/api/club/my. */
public class HisFocusData implements Serializable {
	private String name;
	private String icon;
	/** number of posts */
	private int tcount;

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public int getTcount() {
		return tcount;
	}
}
