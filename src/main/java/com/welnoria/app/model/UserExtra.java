package com.welnoria.app.model;

import java.io.Serializable;
import java.util.List;

/** A list of users (search result). */
public class UserExtra implements Serializable {
	private List<User> list;

	public List<User> getList() {
		return list;
	}
}
