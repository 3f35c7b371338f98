package com.welnoria.app.model;

import java.io.Serializable;
import java.util.List;

/** An area (country or region) with its leagues. */
public class Area implements Serializable {
	private String name;
	private String icon;
	private List<LeagueItem> list;

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public List<LeagueItem> getList() {
		return list;
	}
}
