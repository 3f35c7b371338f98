package com.welnoria.app.model;

import java.util.List;

/**
 * Standings payload split into group-stage tables and knockout rounds. Either list is null until
 * set.
 */
public class GoalBoardExtra {
    private List<GoalBoardGroup> group;
    private List<GoalBoardRound> round;
    
    public List<GoalBoardGroup> getGroup() {
        return group;
    }
    public void setGroup(List<GoalBoardGroup> group) {
        this.group = group;
    }
    public List<GoalBoardRound> getRound() {
        return round;
    }
    public void setRound(List<GoalBoardRound> round) {
        this.round = round;
    }
}
