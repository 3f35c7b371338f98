/*
 * Holds one team_focus row; TeamFocusDao reads it through the three-argument constructor and
 * stores any null field as NULL.
 */
package com.welnoria.app.orm;

/**
 * A followed team, by team id, with its name.
 */
public class TeamFocus {
    /**
     * Null until inserted; the DAO then sets the rowid SQLite assigned.
     */
    private Long id;
    private String teamId;
    private String teamName;

    public TeamFocus() {
    }

    public TeamFocus(Long id) {
        this.id = id;
    }

    public TeamFocus(Long id, String teamId, String teamName) {
        this.id = id;
        this.teamId = teamId;
        this.teamName = teamName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, so new TeamFocus(5L) gives TeamFocus [id=5,
        // teamId=null, teamName=null].
        return "TeamFocus [id=" + id + ", teamId=" + teamId + ", teamName=" + teamName + "]";
    }
}
