package com.welnoria.app.model;

import java.io.Serializable;
import java.util.List;

/** The locally saved list of recently used topics. */
public class TopicData implements Serializable {
	private List<Topic> list;
	private String key;

	public TopicData(List<Topic> list, String key) {
		this.list = list;
		this.key = key;
	}

	public List<Topic> getList() {
		return list;
	}
}
