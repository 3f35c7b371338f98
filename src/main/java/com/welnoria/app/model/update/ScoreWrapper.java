package com.welnoria.app.model.update;

import com.welnoria.app.model.ScoreDatum;

/**
 * Response envelope with a status code and a ScoreDatum payload. data stays null until set.
 */
public class ScoreWrapper {
	private int code;
	private ScoreDatum data;

	public void setCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public void setData(ScoreDatum data) {
		this.data = data;
	}

	public ScoreDatum getData() {
		return data;
	}

	@Override
	public String toString() {
		return "ScoreWrapper [code=" + code
				+ ", data=" + data + "]";
	}
}
