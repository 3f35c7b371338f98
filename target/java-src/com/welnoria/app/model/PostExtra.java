package com.welnoria.app.model;

import java.util.List;

/**
 * topics here and tops.getTopics() are two separate lists. toString prints topics and tops, but
 * leaves out clubs, tags and name.
 */
public class PostExtra{
	
	private List<Association> clubs;
	private List<Post> topics;
	private List<String> tags;
	private String name;
	private Tops tops;

	public List<Association> getClubs() {
		return clubs;
	}

	public void setClubs(List<Association> clubs) {
		this.clubs = clubs;
	}

	

	public List<Post> getTopics() {
		return topics;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTops(Tops tops) {
		this.tops = tops;
	}

	public Tops getTops() {
		return tops;
	}

	public void setTopics(List<Post> topics) {
		this.topics = topics;
	}

	@Override
	public String toString() {
		return "PostExtra [topics=" + topics + ", tops=" + tops + "]";
	}

	
	
}
