package com.welnoria.app.model;

import java.io.Serializable;
import java.util.List;

/** Server answer listing teams to choose from. */
public class ChooseTeamWrapper implements Serializable {
	private List<TeamItem> list;

	public List<TeamItem> getList() {
		return list;
	}
}
