package com.welnoria.app.model;

public abstract class BaseData implements Comparable<BaseData>{
    public long create;//创建时间戳
    
    public long getCreate() {
        return create;
    }

    public void setCreate(long create) {
        this.create = create;
    }

    /**
     * Compares the other object against this one, so sorting puts larger create values first: 200
     * before 100.
     */
    @Override
    public int compareTo(BaseData another) {
        return new Long(another.getCreate()).compareTo(getCreate());
    }
}
