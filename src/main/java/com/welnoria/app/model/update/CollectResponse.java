package com.welnoria.app.model.update;

/** The answer to collecting or dropping a standpoint: the collected item's id. */
public class CollectResponse {
	private String id;

	public String getId() {
		return id;
	}
}
