package com.welnoria.app.model;

import java.util.List;

public class KeywordExtra {
	private String key;
	private List<KeyWord> list;
	
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public List<KeyWord> getList() {
		return list;
	}
	public void setList(List<KeyWord> list) {
		this.list = list;
	}
	/**
	 * Only key is printed. The keyword list is left out of log output.
	 */
	@Override
	public String toString() {
		return "KeywordExtra [key=" + key + "]";
	}
}
