package com.welnoria.app.model;

public class MyComment {

    private MyCommentMatch match;
    private MyCommentStandpoint standpoint;
    private MyCommentMessage message;
    private MyCommentContent comment;

    public MyCommentMatch getMatch() {
        return match;
    }

    public void setMatch(MyCommentMatch match) {
        this.match = match;
    }

    public MyCommentStandpoint getStandpoint() {
        return standpoint;
    }

    public void setStandpoint(MyCommentStandpoint standpoint) {
        this.standpoint = standpoint;
    }

    public MyCommentMessage getMessage() {
        return message;
    }

    public void setMessage(MyCommentMessage message) {
        this.message = message;
    }

    public MyCommentContent getComment() {
        return comment;
    }

    public void setComment(MyCommentContent comment) {
        this.comment = comment;
    }

    @Override
    public String toString() {
        return "MyComment [match=" + match + ", standpoint=" + standpoint
                + ", message=" + message + ", comment=" + comment + "]";
    }
}
