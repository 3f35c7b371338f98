package com.welnoria.app.model;

import java.util.List;

/**
 * Wrapper for all tags.
 */
@Deprecated
public class FoucsTagWrapper {
	private int code;
	private List<FocusTag> data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<FocusTag> getData() {
		return data;
	}

	public void setData(List<FocusTag> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "FoucsTagWrapper [code=" + code + ", data=" + data + "]";
	}

}
