/*
 * Holds one post_follow row; PostFollowDao fills both fields through the two-argument constructor,
 * and a null terminalId is written and read back as NULL.
 */
package com.welnoria.app.orm;

/**
 * A followed post, by post (terminal) id.
 */
public class PostFollow {
    /**
     * Leave null for a new row; the DAO sets it to the rowid SQLite assigns on insert.
     */
    private Long id;
    private String terminalId;

    public PostFollow() {
    }

    public PostFollow(Long id) {
        this.id = id;
    }

    public PostFollow(Long id, String terminalId) {
        this.id = id;
        this.terminalId = terminalId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }
}
