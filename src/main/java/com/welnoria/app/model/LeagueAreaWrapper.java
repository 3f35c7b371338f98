package com.welnoria.app.model;

import java.io.Serializable;
import java.util.List;

/** Server answer listing areas with their leagues, plus hot leagues and hot teams. */
public class LeagueAreaWrapper implements Serializable {
	private List<Area> list;
	private List<LeagueItem> hot;
	private List<TeamItem> hotTeam;

	public List<Area> getList() {
		return list;
	}

	public List<LeagueItem> getHot() {
		return hot;
	}

	public List<TeamItem> getHotTeam() {
		return hotTeam;
	}
}
