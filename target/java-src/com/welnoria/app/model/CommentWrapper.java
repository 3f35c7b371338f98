package com.welnoria.app.model;

public class CommentWrapper {
	private TaComment comment;
	private CommentMatch match;
	private MyCommentStandpoint standpoint;
	private TaComment reply;

	public CommentMatch getMatch() {
		return match;
	}

	public void setMatch(CommentMatch match) {
		this.match = match;
	}

	public MyCommentStandpoint getStandpoint() {
		return standpoint;
	}

	public void setStandpoint(MyCommentStandpoint standpoint) {
		this.standpoint = standpoint;
	}

	public TaComment getComment() {
		return comment;
	}

	public void setComment(TaComment comment) {
		this.comment = comment;
	}
	
	public TaComment getReply() {
		return reply;
	}

	public void setReply(TaComment reply) {
		this.reply = reply;
	}

	@Override
	public String toString() {
		return "CommentWrapper [comment=" + comment + ", match=" + match
				+ ", standpoint=" + standpoint + ", reply=" + reply + "]";
	}
}
