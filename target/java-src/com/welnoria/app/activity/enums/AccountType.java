package com.welnoria.app.activity.enums;

/**
 * Each account kind pairs a string code with a display name, and both are public fields as well as
 * getters.
 */
public enum AccountType {
	PHONE("0", "手机"), 
	WEIBO("1", "微博"), 
	QQ("2", "QQ"), 
	WEIXIN("3",	"微信");
	public String value;
	public String typeName;
	AccountType(String value, String type) {
		this.value = value;
		this.typeName = type;
	}
	public String getValue() {
		return value;
	}
	public String getTypeName() {
		return typeName;
	}
}
