package com.welnoria.app.orm;

/**
 * Entity with an id and a stanpointId string; either may be null.
 */
public class Support {
    private Long id;
    private String stanpointId;

    public Support() {
    }

    public Support(Long id) {
        this.id = id;
    }

    public Support(Long id, String stanpointId) {
        this.id = id;
        this.stanpointId = stanpointId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStanpointId() {
        return stanpointId;
    }

    public void setStanpointId(String stanpointId) {
        this.stanpointId = stanpointId;
    }

}
