/*
 * Holds one system message: a numeric type, its text, an optional picture and link, a numeric tid
 * and a long time value, each readable through a getter only.
 */
package com.welnoria.app.model;

import java.io.Serializable;

/** A system message sent by the server. */
public class ServerMessage implements Serializable {
	private int type;
	private String content;
	private String img;
	private int tid;
	private String url;
	private long time;

	public int getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public String getImg() {
		return img;
	}

	public int getTid() {
		return tid;
	}

	public String getUrl() {
		return url;
	}

	public long getTime() {
		return time;
	}
}
