/*
 * Pairs a numeric result code with one UserInfo, each read through a getter.
 */
package com.welnoria.app.model;

import java.io.Serializable;

/** Server answer holding a UserInfo. */
public class UserInfoWrapper implements Serializable {
	private int code;
	private UserInfo userInfo;

	public int getCode() {
		return code;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}
}
