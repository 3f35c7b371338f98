package com.welnoria.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Score data.
*/
@Deprecated
public class ScoreDatum implements Parcelable {
    
    /**
     * JSON keys. fcount arrives alongside the list but is stored separately from it.
     */
    private static final String FIELD_FCOUNT = "fcount";
    private static final String FIELD_LIST = "list";
    
    @SerializedName(FIELD_FCOUNT)
    private int mFcount;

    @SerializedName(FIELD_LIST)
    private List<Score> mLists;

    public ScoreDatum() {
    }

    public void setFcount(int fcount) {
         this.mFcount = fcount;
     }
     public int getFcount() {
         return mFcount;
     }

    public void setLists(List<Score> lists) {
         this.mLists = lists;
     }
     public List<Score> getLists() {
         return mLists;
     }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * fcount is read before the list, matching the write order.
     */
    public ScoreDatum(Parcel in) {
        this.mFcount = in.readInt();
        // A new list is allocated each time so readTypedList has somewhere to put the Score items.
        this.mLists = new ArrayList<Score>();
        in.readTypedList(mLists, Score.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mFcount);
        // Each Score is written through its own writeToParcel, which the typed read expects.
        dest.writeTypedList(mLists);
    }

    public static final Parcelable.Creator<ScoreDatum> CREATOR
            = new Parcelable.Creator<ScoreDatum>() {
        public ScoreDatum createFromParcel(Parcel in) {
            return new ScoreDatum(in);
        }

        public ScoreDatum[] newArray(int size) {
            return new ScoreDatum[size];
        }
    };
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("fcount = ").append(mFcount)
          .append(", lists = ").append(mLists);
        return sb.toString();
    }
}
