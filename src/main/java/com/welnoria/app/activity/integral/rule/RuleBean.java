package com.welnoria.app.activity.integral.rule;

import java.io.Serializable;
import java.util.List;

/** Answer of gold/goldrule: code "0" means success, data lists the rules. */
public class RuleBean implements Serializable {
	private String code;
	private List<Data> data;

	public String getCode() {
		return code;
	}

	public List<Data> getData() {
		return data;
	}

	/** One rule: its name, the gold it pays and whether the user earned it today (1). */
	public static class Data implements Serializable {
		private String name;
		private int score;
		private int isDone;

		public String getName() {
			return name;
		}

		public int getScore() {
			return score;
		}

		public int getIsDone() {
			return isDone;
		}
	}
}
