/*
 * Holds a list of Topic items and returns it as stored, without copying.
 */
package com.welnoria.app.model;

import java.io.Serializable;
import java.util.List;

/** A page of topics. */
public class TopicWrapper implements Serializable {
	private List<Topic> list;

	public List<Topic> getList() {
		return list;
	}
}
