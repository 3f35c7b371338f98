package com.welnoria.app.model;

import java.util.List;

/** Server envelope whose "data" is a list of T. */
public class DataListWrapper<T> extends Wrapper {
	private List<T> data;

	public List<T> getData() {
		return data;
	}
}
