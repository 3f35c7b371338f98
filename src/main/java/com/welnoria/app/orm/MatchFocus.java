/*
 * Holds one match_focus row; MatchFocusDao reads rows through the two-argument constructor,
 * turning NULL columns into null fields.
 */
package com.welnoria.app.orm;

/**
 * A followed match, by match id.
 */
public class MatchFocus {
    /**
     * Null before insert, so SQLite assigns the rowid, which MatchFocusDao then writes back here.
     */
    private Long id;
    private String matchId;

    public MatchFocus() {
    }

    public MatchFocus(Long id) {
        this.id = id;
    }

    public MatchFocus(Long id, String matchId) {
        this.id = id;
        this.matchId = matchId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }
}
