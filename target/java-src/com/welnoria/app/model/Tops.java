package com.welnoria.app.model;

import java.util.List;

public class Tops{
	/**
	 * The only constructor. It keeps both lists as passed, so later changes by the caller show
	 * through here.
	 */
	public Tops(List<GroupGame> events, List<Post> topics) {
		super();
		this.events = events;
		this.topics = topics;
	}
	private List<GroupGame> events; //我关注直播赛事
	private List<Post> topics;
	public List<GroupGame> getEvents() {
		return events;
	}
	public void setEvents(List<GroupGame> events) {
		this.events = events;
	}
	public List<Post> getTopics() {
		return topics;
	}
	public void setTopics(List<Post> topics) {
		this.topics = topics;
	}	
}
