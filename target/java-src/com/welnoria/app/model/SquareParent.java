package com.welnoria.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SquareParent {

    @SerializedName(FIELD_CODE)
    private int mCode;
    @SerializedName(FIELD_LIST)
    private List<Square> mLists;
    private static final String FIELD_CODE = "code";
    private static final String FIELD_LIST = "list";

    public void setCode(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    public void setLists(List<Square> lists) {
        mLists = lists;
    }

    public List<Square> getLists() {
        return mLists;
    }

    public String toString() {
        return "code = " + mCode + ", lists = " + mLists;
    }
}
