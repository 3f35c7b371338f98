package com.welnoria.app.model;

import java.io.Serializable;

/** A message telling the user someone mentioned them (@) in a post. */
public class AtMeMessage implements Serializable {
	/** id of the post */
	private int tid;

	public int getTid() {
		return tid;
	}
}
