/*
 * Holds a list of HotTeam entries that is exposed only through getLists, which has no setter.
 */
package com.welnoria.app.model;

import java.util.List;

/**
 * hot team wrapper
 */
@Deprecated
public class HotTeamParent {
	private List<HotTeam> list;

	public List<HotTeam> getLists() {
		return list;
	}
}
