package com.welnoria.app.model;

import java.io.Serializable;

/** A user of the app. */
public class User implements Serializable {
	private int id;
	private String uid;
	private String nickname;
	private String head;
	private String sign;
	/** 0 girl, 1 boy */
	private int gender;
	private int topics;
	private int comments;
	private int follows;
	private int replys;
	/** "0" not friends */
	private String friend;
	/** 0 newly registered */
	private int register;
	private boolean select;
	private int fansItemType;

	public int getId() {
		return id;
	}

	public String getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getTopics() {
		return topics;
	}

	public int getComments() {
		return comments;
	}

	public int getFollows() {
		return follows;
	}

	public int getReplys() {
		return replys;
	}

	public String getFriend() {
		return friend;
	}

	public int getRegister() {
		return register;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public void setFansItemType(int fansItemType) {
		this.fansItemType = fansItemType;
	}
}
