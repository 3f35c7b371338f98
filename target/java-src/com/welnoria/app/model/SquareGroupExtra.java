package com.welnoria.app.model;

import java.util.List;

/**首页广场论坛圈子*/
public class SquareGroupExtra {
    /**广场论坛*/
    private List<SquareGroup> data;

    /**
     * data is null until set, so callers should check it before iterating.
     */
    public List<SquareGroup> getData() {
        return data;
    }

    public void setData(List<SquareGroup> data) {
        this.data = data;
    }
}
