package com.welnoria.app.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the fields alters the computed id and stops older
 * serialized copies from loading.
 */
public class Qiniu implements Serializable{
	private int code;
	private String domain;
	private String uptoken;
	
	public int getCode() {
		return code;
	}
	public String getDomain() {
		return domain;
	}
	
	public String getUptoken() {
		return uptoken;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setDomain(String domain) {
		this.domain = domain;
	}
	public void setUptoken(String uptoken) {
		this.uptoken = uptoken;
	}
	
	

}
