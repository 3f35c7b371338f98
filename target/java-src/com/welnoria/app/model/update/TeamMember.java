package com.welnoria.app.model.update;

import java.util.List;

/**
 * A team's roster grouped by role. Any role list stays null until its setter is called.
 */
public class TeamMember {

    private List<Player> coach; // 教练
    private List<Player> goalkeeper;// 守门员
    private List<Player> defend;// 后卫
    private List<Player> forward;// 前锋
    private List<Player> midfield; // 中场

    public List<Player> getCoach() {
        return coach;
    }

    public void setCoach(List<Player> coach) {
        this.coach = coach;
    }

    public List<Player> getGoalkeeper() {
        return goalkeeper;
    }

    public void setGoalkeeper(List<Player> goalkeeper) {
        this.goalkeeper = goalkeeper;
    }

    public List<Player> getDefend() {
        return defend;
    }

    public void setDefend(List<Player> defend) {
        this.defend = defend;
    }

    public List<Player> getForward() {
        return forward;
    }

    public void setForward(List<Player> forward) {
        this.forward = forward;
    }

    public List<Player> getMidfield() {
        return midfield;
    }

    public void setMidfield(List<Player> midfield) {
        this.midfield = midfield;
    }

    @Override
    public String toString() {
        return "TeamMember [coach=" + coach + ", goalkeeper=" + goalkeeper + ", defend=" + defend + ", forward="
                + forward + ", midfield=" + midfield + "]";
    }
}
