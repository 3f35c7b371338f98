package com.welnoria.app.model;

import java.util.List;

/**
 * Wrapper of server message.
 */
@Deprecated
public class ServerMessageWrapper {
	private int code;
	private long lastMsgTime;
	private List<ServerMessage> msgs;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public long getLastMsgTime() {
		return lastMsgTime;
	}

	public void setLastMsgTime(long lastMsgTime) {
		this.lastMsgTime = lastMsgTime;
	}

	public List<ServerMessage> getMsgs() {
		return msgs;
	}

	public void setMsgs(List<ServerMessage> msgs) {
		this.msgs = msgs;
	}

	@Override
	public String toString() {
		return "ServerMessageWrapper [code=" + code + ", lastMsgTime="
				+ lastMsgTime + ", msgs=" + msgs + "]";
	}
	
}
