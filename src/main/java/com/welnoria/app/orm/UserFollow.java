/*
 * Entity for one row of the user_follow table; UserFollowDao binds its id and uid on insert and
 * fills them back when reading rows.
 */
package com.welnoria.app.orm;

/**
 * A followed user, by user id.
 */
public class UserFollow {
    /**
     * Null before insert; the DAO then writes the SQLite-assigned rowid here.
     */
    private Long id;
    private String uid;

    public UserFollow() {
    }

    public UserFollow(Long id) {
        this.id = id;
    }

    public UserFollow(Long id, String uid) {
        this.id = id;
        this.uid = uid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
