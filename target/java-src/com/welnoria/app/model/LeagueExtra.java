package com.welnoria.app.model;

import java.util.List;

public class LeagueExtra extends Wrapper{
    private List<League> hotLeague;
    /**
     * The field and its accessors are spelled hotTewam. Under name-based parsing the incoming key
     * must match that spelling exactly.
     */
    private List<Team> hotTewam;
    private List<League> allLeague;
    
    public List<League> getHotLeague() {
        return hotLeague;
    }
    public void setHotLeague(List<League> hotLeague) {
        this.hotLeague = hotLeague;
    }
    public List<Team> getHotTewam() {
        return hotTewam;
    }
    public void setHotTewam(List<Team> hotTewam) {
        this.hotTewam = hotTewam;
    }
    public List<League> getAllLeague() {
        return allLeague;
    }
    public void setAllLeague(List<League> allLeague) {
        this.allLeague = allLeague;
    }
    /**
     * Lists only this class's three lists, not anything held by Wrapper.
     */
    @Override
    public String toString() {
        return "LeagueExtra [hotLeague=" + hotLeague + ", hotTewam="
                        + hotTewam + ", allLeague=" + allLeague + "]";
    }
	
	
}
