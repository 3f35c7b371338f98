package com.welnoria.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 *Score top layer of bean wrapper.
*/
@Deprecated
public class ScoreParent implements Parcelable {
    
    /**
     * JSON keys. The nested object arrives under "data" and is held as mDatum.
     */
    private static final String FIELD_CODE = "code";
    private static final String FIELD_DATA = "data";
    
    @SerializedName(FIELD_CODE)
    private int mCode;

    @SerializedName(FIELD_DATA)
    private ScoreDatum mDatum;

    public ScoreParent() {
    }

    public void setCode(int code) {
         this.mCode = code;
     }
     public int getCode() {
         return mCode;
     }

    public void setDatum(ScoreDatum datum) {
         this.mDatum = datum;
     }
     public ScoreDatum getDatum() {
         return mDatum;
     }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * code is read first, then the nested datum, in the same order writeToParcel uses.
     */
    public ScoreParent(Parcel in) {
        this.mCode = in.readInt();
        // The class loader must be able to load ScoreDatum to rebuild it. A datum written as null
        // comes back as null.
        this.mDatum = (ScoreDatum)in.readParcelable(ScoreDatum.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCode);
        // Writes the datum's class name followed by its fields, which readParcelable uses to pick
        // the creator.
        dest.writeParcelable(mDatum, flags);
    }

    public static final Parcelable.Creator<ScoreParent> CREATOR
            = new Parcelable.Creator<ScoreParent>() {
        public ScoreParent createFromParcel(Parcel in) {
            return new ScoreParent(in);
        }

        public ScoreParent[] newArray(int size) {
            return new ScoreParent[size];
        }
    };
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("code = ").append(mCode)
          .append(", datum = ").append(mDatum);
        return sb.toString();
    }
}
