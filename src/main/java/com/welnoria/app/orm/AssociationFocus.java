/*
 * A stored record of a joined club: an optional Long row id and the club id as a string.
 */
package com.welnoria.app.orm;

/**
 * A club the user has joined (followed), by club id.
 */
public class AssociationFocus {
    private Long id;
    private String associationId;

    /**
     * The three constructors build the record empty, with only its id, or complete; any field not
     * given stays null.
     */
    public AssociationFocus() {
    }

    public AssociationFocus(Long id) {
        this.id = id;
    }

    public AssociationFocus(Long id, String associationId) {
        this.id = id;
        this.associationId = associationId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAssociationId() {
        return associationId;
    }

    public void setAssociationId(String associationId) {
        this.associationId = associationId;
    }
}
