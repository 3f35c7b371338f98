package com.welnoria.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 *Top level wrapper of hot match. 
*/
@Deprecated
public class HotMatchParent implements Parcelable {
    
    /**
     * JSON keys for Gson. The list arrives under "list" but is held as mLists.
     */
    private static final String FIELD_CODE = "code";
    private static final String FIELD_LIST = "list";
    
    @SerializedName(FIELD_CODE)
    private int mCode;

    @SerializedName(FIELD_LIST)
    private List<HotMatch> mLists;

    public HotMatchParent() {
    }

    public void setCode(int code) {
         this.mCode = code;
     }
     public int getCode() {
         return mCode;
     }

    public void setLists(List<HotMatch> lists) {
         this.mLists = lists;
     }
     public List<HotMatch> getLists() {
         return mLists;
     }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * code is read first, then the match list, mirroring writeToParcel.
     */
    public HotMatchParent(Parcel in) {
        this.mCode = in.readInt();
        // A fresh list is created so readTypedList has a target to fill. Elements are built
        // through HotMatch.CREATOR.
        this.mLists = new ArrayList<HotMatch>();
        in.readTypedList(mLists, HotMatch.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCode);
        // Writes each HotMatch through its own writeToParcel, matching the typed read in the
        // constructor.
        dest.writeTypedList(mLists);
    }

    public static final Parcelable.Creator<HotMatchParent> CREATOR
            = new Parcelable.Creator<HotMatchParent>() {
        public HotMatchParent createFromParcel(Parcel in) {
            return new HotMatchParent(in);
        }

        public HotMatchParent[] newArray(int size) {
            return new HotMatchParent[size];
        }
    };
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("code = ").append(mCode)
          .append(", lists = ").append(mLists);
        return sb.toString();
    }
}
