/*
 * Holds the fields of a user's page as read from a server answer. isFocus is the only field with a
 * setter, so the follow state can change in place while the other fields stay as loaded.
 */
package com.welnoria.app.activity.ta;

import java.io.Serializable;

/** A user's page data. gender and isFocus are "0"/"1" strings ("1": female, followed). */
public class PersonalData implements Serializable {
	private String id;
	private String uid;
	private String nickname;
	private String head;
	private String sign;
	private String gender;
	private String isFocus;

	public String getId() {
		return id;
	}

	public String getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHead() {
		return head;
	}

	public String getSign() {
		return sign;
	}

	public String getGender() {
		return gender;
	}

	public String getIsFocus() {
		return isFocus;
	}

	public void setIsFocus(String isFocus) {
		this.isFocus = isFocus;
	}
}
