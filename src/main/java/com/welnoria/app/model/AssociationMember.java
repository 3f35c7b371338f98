package com.welnoria.app.model;

import java.io.Serializable;
import java.util.List;

/** The members of a fans club: its chairmen (managers) and other members. */
public class AssociationMember implements Serializable {
	private List<User> chairmans;
	private List<User> members;

	public List<User> getChairmans() {
		return chairmans;
	}

	public List<User> getMembers() {
		return members;
	}
}
