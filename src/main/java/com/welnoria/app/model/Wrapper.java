package com.welnoria.app.model;

import java.io.Serializable;

/** Envelope of every server answer: result code, message, paging and the points (exp) the action earned. */
public class Wrapper implements Serializable {
	/** 0 means success */
	private int code;
	private String message;
	/** total number of items, for paging */
	private int totals;
	/** page this answer starts at */
	private int pageNo;
	private Exp exp;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public int getTotals() {
		return totals;
	}

	public int getPageNo() {
		return pageNo;
	}

	public Exp getExp() {
		return exp;
	}

	public void setExp(Exp exp) {
		this.exp = exp;
	}
}
