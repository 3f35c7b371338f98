package com.welnoria.app.model;

import java.io.Serializable;
import java.util.List;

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
	/** version B: the user's phone, login token, unread private messages and followed matches */
	private String phone;
	private String token;
	private int unread;
	private List<String> match;
	/** version B: points and whether today's check-in is done (1) */
	private Credit credit;
	private int isSignUp;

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

	public String getPhone() {
		return phone;
	}

	public String getToken() {
		return token;
	}

	public int getUnread() {
		return unread;
	}

	public List<String> getMatch() {
		return match;
	}

	public Credit getCredit() {
		return credit;
	}

	public int getIsSignUp() {
		return isSignUp;
	}

	/** A user's points (version B's personal centre shows them as gold). */
	public static class Credit implements Serializable {
		private int creditScore;

		public int getCreditScore() {
			return creditScore;
		}
	}
}
