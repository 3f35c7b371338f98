package com.welnoria.app.model;

import java.io.Serializable;
import java.util.List;

/** The topics of a fans club. */
public class TopicExtra implements Serializable {
	private List<Topic> list;

	public List<Topic> getList() {
		return list;
	}
}
