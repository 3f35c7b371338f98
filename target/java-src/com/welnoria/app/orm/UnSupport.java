package com.welnoria.app.orm;

/**
 * Entity with an id and a stanpointId string; either may be null.
 */
public class UnSupport {
    private Long id;
    private String stanpointId;

    public UnSupport() {
    }

    public UnSupport(Long id) {
        this.id = id;
    }

    public UnSupport(Long id, String stanpointId) {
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
