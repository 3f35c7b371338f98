package com.welnoria.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能:射手榜数据
 * 
 *
 */
@Deprecated
public class ShoterParent implements Parcelable {
    
    private static final String FIELD_CODE = "code";
    private static final String FIELD_DATA = "data";
    
    @SerializedName(FIELD_CODE)
    private int mCode;
    @SerializedName(FIELD_DATA)
    private List<Shoter> mData;
    
    public ShoterParent() {}
    
    public void setCode(int code) {
        mCode = code;
    }
    
    public int getCode() {
        return mCode;
    }
    
    public void setData(List<Shoter> data) {
        mData = data;
    }
    
    public List<Shoter> getData() {
        return mData;
    }
    
    /**
     * The code is read first, then the list, matching writeToParcel. mData is created here before
     * readTypedList fills it, so an unparcelled object never holds a null list.
     */
    public ShoterParent(Parcel in) {
        mCode = in.readInt();
        mData = new ArrayList<>();
        in.readTypedList(mData, Shoter.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCode);
        // Each element is written with Shoter's own writeToParcel and read back through
        // Shoter.CREATOR.
        dest.writeTypedList(mData);
    }
    
    @Override
    public String toString() {
        return "code = " + mCode + ", data = " + mData;
    }
    
    public static final Creator<ShoterParent> CREATOR = new Creator<ShoterParent>() {
        @Override
        public ShoterParent createFromParcel(Parcel in) {
            return new ShoterParent(in);
        }

        @Override
        public ShoterParent[] newArray(int size) {
            return new ShoterParent[size];
        }
    };
}
