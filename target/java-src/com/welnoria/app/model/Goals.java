package com.welnoria.app.model;

public class Goals {
    /**积分榜小组赛*/
    public static final int ITME_GROUP = 0;
    /**积分榜淘汰赛*/
    public static final int ITEM_ROUND = 1;
    /**
     * A third item type, beside group stage and knockout.
     */
    public static final int PINNED = 2;
    
    /**积分榜item 0积分榜小组赛 1积分榜淘汰赛*/
    public int goalsItemType = 0;
    /**联赛名称*/
    private String pinnedName;
    public int getGoalsItemType() {
        return goalsItemType;
    }
    public void setGoalsItemType(int goalsItemType) {
        this.goalsItemType = goalsItemType;
    }
    public String getPinnedName() {
        return pinnedName;
    }
    public void setPinnedName(String pinnedName) {
        this.pinnedName = pinnedName;
    }
}
