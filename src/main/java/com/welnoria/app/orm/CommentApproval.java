/*
 * A stored record of one approved comment: an optional Long row id and the comment's id as a
 * string, both settable.
 */
package com.welnoria.app.orm;

/**
 * A comment the user has approved (liked), by comment id.
 */
public class CommentApproval {
    private Long id;
    private String commentId;

    public CommentApproval() {
    }

    /**
     * Sets only the row id; commentId stays null until setCommentId is called.
     */
    public CommentApproval(Long id) {
        this.id = id;
    }

    public CommentApproval(Long id, String commentId) {
        this.id = id;
        this.commentId = commentId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }
}
