package com.welnoria.app.model.update;

/**
 * Response envelope with a status code and a ScoreExtra payload. data stays null until set.
 */
public class ScoreWrapper {
	private int code;
	private ScoreExtra data;

	public void setCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public void setData(ScoreExtra data) {
		this.data = data;
	}

	public ScoreExtra getData() {
		return data;
	}

	@Override
	public String toString() {
		return "ScoreWrapper [code=" + code
				+ ", data=" + data + "]";
	}
}
