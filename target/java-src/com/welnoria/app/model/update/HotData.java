package com.welnoria.app.model.update;

import java.util.List;

/**
 * Groups hot leagues, hot tags, hot teams and the full league list from one response.
 */
public class HotData {
    private int code;

    /**
	 * 热门联赛
	 */
    private List<League> hotLeague;
    /**
     * Hot tags.
     */
    private List<Tag> hotTag;
    /**
	 * 热门战队
	 */
    private List<Team> hotTeam;
    /**
	 * 所有联赛
	 */
    private List<League> allLeague;

    /**
     * The status code is kept here but left out of toString.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<League> getHotLeague() {
        return hotLeague;
    }

    public void setHotLeague(List<League> hotLeague) {
        this.hotLeague = hotLeague;
    }

    public List<Tag> getHotTag() {
        return hotTag;
    }

    public void setHotTag(List<Tag> hotTag) {
        this.hotTag = hotTag;
    }

    public List<Team> getHotTeam() {
        return hotTeam;
    }

    public void setHotTeam(List<Team> hotTeam) {
        this.hotTeam = hotTeam;
    }

    /**
     * Can hold the same League entries as hotLeague, but the two lists are stored separately.
     */
    public List<League> getAllLeague() {
        return allLeague;
    }

    public void setAllLeague(List<League> allLeague) {
        this.allLeague = allLeague;
    }

    @Override
    public String toString() {
        return "HotData [hotLeague=" + hotLeague + ", hotTag=" + hotTag + ", hotTeam=" + hotTeam + ", allLeague="
                + allLeague + "]";
    }
}
