package com.welnoria.app.activity.ta;

import java.io.Serializable;

/** Answer of user/userInfo and friend/add|del: code "0" means success, data is the user's page. */
public class PersonalDataBean implements Serializable {
	private String code;
	private PersonalData data;

	public String getCode() {
		return code;
	}

	public PersonalData getData() {
		return data;
	}
}
