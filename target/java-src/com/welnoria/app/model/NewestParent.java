package com.welnoria.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NewestParent implements Parcelable {

    @SerializedName(FIELD_KEY)
    private String mKey;
    @SerializedName(FIELD_CODE)
    private int mCode;
    @SerializedName(FIELD_PAGE_NO)
    private int mPageNo;
    @SerializedName(FIELD_LIST)
    private List<Newest> mLists;
    @SerializedName(FIELD_PAGE_SIZE)
    private int mPageSize;
    @SerializedName(FIELD_TOTAL)
    private int mTotal;
    private static final String FIELD_KEY = "key";
    private static final String FIELD_CODE = "code";
    private static final String FIELD_PAGE_NO = "pageNo";
    private static final String FIELD_LIST = "list";
    private static final String FIELD_PAGE_SIZE = "pageSize";
    private static final String FIELD_TOTAL = "total";

    public void setKey(String key) {
        mKey = key;
    }

    public String getKey() {
        return mKey;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    public void setPageNo(int pageNo) {
        mPageNo = pageNo;
    }

    public int getPageNo() {
        return mPageNo;
    }

    public void setLists(List<Newest> lists) {
        mLists = lists;
    }

    public List<Newest> getLists() {
        return mLists;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setTotal(int total) {
        mTotal = total;
    }

    public int getTotal() {
        return mTotal;
    }

    public NewestParent() {

    }

    public NewestParent(Parcel in) {
        mKey = in.readString();
        mCode = in.readInt();
        mPageNo = in.readInt();
        mLists = new ArrayList<Newest>();
        in.readTypedList(mLists, Newest.CREATOR);
        mPageSize = in.readInt();
        mTotal = in.readInt();
    }

    public static final Creator<NewestParent> CREATOR = new Creator<NewestParent>() {
        public NewestParent createFromParcel(Parcel in) {
            return new NewestParent(in);
        }

        public NewestParent[] newArray(int size) {
            return new NewestParent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKey);
        dest.writeInt(mCode);
        dest.writeInt(mPageNo);
        dest.writeTypedList(mLists);
        dest.writeInt(mPageSize);
        dest.writeInt(mTotal);
    }

    public String toString() {
        return "key = " + mKey + ", code = " + mCode
                + ", pageNo = " + mPageNo + ", lists = " + mLists
                + ", pageSize = " + mPageSize
                + ", total = " + mTotal;
    }
}
