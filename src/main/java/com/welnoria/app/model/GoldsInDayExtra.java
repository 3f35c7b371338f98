package com.welnoria.app.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** Points records by day: totals per date and records per date. */
public class GoldsInDayExtra implements Serializable {
	private Map<String, Integer> gold;
	private Map<String, List<Gold>> list;

	public Map<String, Integer> getGold() {
		return gold;
	}

	public Map<String, List<Gold>> getList() {
		return list;
	}
}
