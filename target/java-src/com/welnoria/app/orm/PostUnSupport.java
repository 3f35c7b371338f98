package com.welnoria.app.orm;

/**
 * 帖子不支持表
 */
public class PostUnSupport {
	private Long id;
	private String stanpointId;
	private int supportState;//点赞状态
	/**
	 * Leaves every field at its default: id and stanpointId null, supportState 0.
	 */
	public PostUnSupport() {
		super();
	}
	public PostUnSupport(Long id) {
		super();
		this.id = id;
	}
	/**
	 * Argument order is id, then stanpointId. supportState is not set and stays 0.
	 */
	public PostUnSupport(Long id, String stanpointId) {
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
