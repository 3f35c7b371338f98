package com.welnoria.app.model;

import com.welnoria.app.model.update.Tag;

import java.util.List;

/** Search tags: the hot ones, or those matching a typed word. */
public class Search {
	private List<Tag> list;

	public List<Tag> getList() {
		return list;
	}
}
