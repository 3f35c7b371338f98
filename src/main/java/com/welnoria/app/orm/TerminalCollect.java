/*
 * Holds one terminal_collect row; TerminalCollectDao builds it with the two-argument constructor,
 * mapping NULL columns to null fields.
 */
package com.welnoria.app.orm;

/**
 * A collected standpoint (terminal), by its id.
 */
public class TerminalCollect {
    /**
     * Left null for a new row so SQLite assigns the rowid, which the DAO writes back.
     */
    private Long id;
    private String terminalId;

    public TerminalCollect() {
    }

    public TerminalCollect(Long id) {
        this.id = id;
    }

    public TerminalCollect(Long id, String terminalId) {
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
