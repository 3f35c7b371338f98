/*
 * The signed-in user's uid, nickname, head picture and unread count, with what they follow: team
 * and league focus items, keyword tags, followed match ids and their standpoints. It has getters
 * only, and each list getter returns the stored list itself, so a caller changing that list
 * changes this object's data.
 */
package com.welnoria.app.model;

import java.io.Serializable;
import java.util.List;

/** The signed-in user's profile with what they follow. */
public class UserInfo implements Serializable {
	private String uid;
	private String nickname;
	private String head;
	/** unread messages */
	private int unread;
	private List<PersonalFocusItem> team;
	private List<PersonalFocusItem> league;
	private List<FocusTag> keyword;
	/** ids of followed matches */
	private List<String> match;
	/** the user's standpoints */
	private List<Newest> standpoint;

	public String getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHead() {
		return head;
	}

	public int getUnread() {
		return unread;
	}

	public List<PersonalFocusItem> getTeam() {
		return team;
	}

	public List<PersonalFocusItem> getLeague() {
		return league;
	}

	public List<FocusTag> getKeyword() {
		return keyword;
	}

	public List<String> getMatch() {
		return match;
	}

	public List<Newest> getStandpoint() {
		return standpoint;
	}
}
