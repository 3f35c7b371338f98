package com.welnoria.app.model;

import java.util.List;

public class PushSetWrapper {

	private int code;

	private List<PushSetItem> data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<PushSetItem> getData() {
		return data;
	}

	public void setData(List<PushSetItem> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "PushSetWrapper{" +
				"code=" + code +
				", data=" + data +
				'}';
	}
}
