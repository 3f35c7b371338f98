package com.welnoria.app.orm;

public class PostSupport {
	private Long id;
	private String stanpointId;
	/**
	 * Neither constructor sets supportState, so it stays 0 until setSupportState is called.
	 */
	private int supportState;//点赞状态
	public PostSupport(Long id) {
		super();
		this.id = id;
	}
	
	/**
	 * Argument order is id, then stanpointId.
	 */
	public PostSupport(Long id, String stanpointId) {
		super();
		this.id = id;
		this.stanpointId = stanpointId;
	}

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getStanpointId() {
		return stanpointId;
	}
	public void setStanpointId(String stanpointId) {
		this.stanpointId = stanpointId;
	}
	public int getSupportState() {
		return supportState;
	}

	public void setSupportState(int supportState) {
		this.supportState = supportState;
	}

	@Override
	public String toString() {
		return "Support [id=" + id + ", stanpointId=" + stanpointId
				+ ", supportState=" + supportState + "]";
	}

}
