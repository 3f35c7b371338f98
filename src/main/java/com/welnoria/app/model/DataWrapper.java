package com.welnoria.app.model;

/** Server envelope whose "data" is one object of type T. */
public class DataWrapper<T> extends Wrapper {
	private T data;

	public T getData() {
		return data;
	}
}
