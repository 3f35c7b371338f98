/*
 * A followed league row: LeagueFocusDao stores id in the _id primary-key column and leagueId in
 * LEAGUE_ID, and after an insert with a null id it writes the new rowid back through setId.
 */
package com.welnoria.app.orm;

/**
 * A followed league, by league id.
 */
public class LeagueFocus {
    private Long id;
    private String leagueId;

    public LeagueFocus() {
    }

    public LeagueFocus(Long id) {
        this.id = id;
    }

    public LeagueFocus(Long id, String leagueId) {
        this.id = id;
        this.leagueId = leagueId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLeagueId() {
        return leagueId;
    }

    public void setLeagueId(String leagueId) {
        this.leagueId = leagueId;
    }
}
