/*
 * A search-history record of a club: an optional Long row id plus the club's id and name, with
 * constructors for the empty, id-only, full and id-less forms.
 */
package com.welnoria.app.orm;

/**
 * A club picked from search results, kept as search history.
 */
public class AssociationSearch {
    private Long id;
    private String associationId;
    private String associationName;

    public AssociationSearch() {
    }

    public AssociationSearch(Long id) {
        this.id = id;
    }

    public AssociationSearch(Long id, String associationId, String associationName) {
        this.id = id;
        this.associationId = associationId;
        this.associationName = associationName;
    }

    /**
     * Leaves id null, for use when the row id is not known yet; for example, new
     * AssociationSearch("12", "Club") gives getId() == null while both club fields are set.
     */
    public AssociationSearch(String associationId, String associationName) {
        this.associationId = associationId;
        this.associationName = associationName;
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

    public String getAssociationName() {
        return associationName;
    }

    public void setAssociationName(String associationName) {
        this.associationName = associationName;
    }
}
