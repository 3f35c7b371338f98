package com.welnoria.app.model.update;

import com.welnoria.app.model.Post;

import java.util.List;

/** A square's name and a page of its standpoints (/bbs/api/square/get). */
public class Topics {
	private String name;
	private List<Post> topics;

	public String getName() {
		return name;
	}

	public List<Post> getTopics() {
		return topics;
	}
}
