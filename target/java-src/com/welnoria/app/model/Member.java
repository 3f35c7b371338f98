package com.welnoria.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Player entry, read through Gson SerializedName keys and passed between components as a
 * Parcelable.
 */
public class Member implements Parcelable {

    /**
     * Key "data" fills goals and "icon" fills mHead. Changing a constant changes which key is
     * read.
     */
    private static final String GOALS = "data";
    private static final String TEAM = "team";
    private static final String FIELD_ID          = "id"; //球员id
    private static final String FIELD_NUMBER      = "num";
    private static final String FIELD_FLAG        = "flag";
    private static final String FIELD_HEAD        = "icon";
    private static final String FIELD_STATE       = "state";
    private static final String FIELD_LOCATION    = "location";
    private static final String FIELD_NAME        = "name";
    
    @SerializedName(FIELD_ID)
    private long mId;
    @SerializedName(FIELD_NUMBER)
    private int  mNumber;
    @SerializedName(FIELD_FLAG)
    private String mFlag;
    @SerializedName(FIELD_HEAD)
    private String mHead;
    @SerializedName(FIELD_STATE)
    private String mState;
    @SerializedName(FIELD_LOCATION)
    private String mLocation;
    @SerializedName(FIELD_NAME)
    private String mName;
    @SerializedName(TEAM)
    private String team;
    @SerializedName(GOALS)
    private String goals;

    public void setId(long id) {
        mId = id;
    }

    public long getId() {
        return mId;
    }

    public void setNumber(int number) {
        mNumber = number;
    }

    public int getNumber() {
        return mNumber;
    }

    public void setFlag(String flag) {
        this.mFlag = flag;
    }

    public String getFlag() {
        return mFlag;
    }

    public void setHead(String head) {
        this.mHead = head;
    }

    public String getHead() {
        return mHead;
    }

    public void setState(String state) {
        this.mState = state;
    }

    public String getState() {
        return mState;
    }

    public void setLocation(String location) {
        this.mLocation = location;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getName() {
        return mName;
    }

    /**
     * The getmX/setmX accessors use the same fields as getX/setX, so either pair sees the other's
     * writes.
     */
    public long getmId() {
        return mId;
    }

    public void setmId(long mId) {
        this.mId = mId;
    }

    public int getmNumber() {
        return mNumber;
    }

    public void setmNumber(int mNumber) {
        this.mNumber = mNumber;
    }

    public String getmFlag() {
        return mFlag;
    }

    public void setmFlag(String mFlag) {
        this.mFlag = mFlag;
    }

    public String getmHead() {
        return mHead;
    }

    public void setmHead(String mHead) {
        this.mHead = mHead;
    }

    public String getmState() {
        return mState;
    }

    public void setmState(String mState) {
        this.mState = mState;
    }

    public String getmLocation() {
        return mLocation;
    }

    public void setmLocation(String mLocation) {
        this.mLocation = mLocation;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public String getGoals() {
        return goals;
    }

    public void setGoals(String goals) {
        this.goals = goals;
    }

    /**
     * Members are equal when their ids match, whatever their other fields hold. Sets and list
     * lookups therefore treat same-id members as duplicates.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Member) {
            return ((Member) o).getId() == mId;
        } else {
            return false;
        }
    }
    
    /**
     * Hashes only mId, to stay consistent with equals.
     */
    @Override
    public int hashCode() {
        return Long.valueOf(mId).hashCode();
    }

    /**
     * The only declared constructor, so there is no no-argument constructor. It reads in the exact
     * order writeToParcel writes: a long, an int, then seven strings. A new field must take the
     * same position in both methods.
     */
    public Member(Parcel in) {
        mId = in.readLong();
        mNumber = in.readInt();
        mFlag = in.readString();
        mHead = in.readString();
        mState = in.readString();
        mLocation = in.readString();
        mName = in.readString();
        team = in.readString();
        goals = in.readString();
    }
    
    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeInt(mNumber);
        dest.writeString(mFlag);
        dest.writeString(mHead);
        dest.writeString(mState);
        dest.writeString(mLocation);
        dest.writeString(mName);
        dest.writeString(team);
        dest.writeString(goals);
    }
    
    /**
     * Android looks up this creator by the public static field name CREATOR, so renaming it breaks
     * unparceling.
     */
    public static final Parcelable.Creator<Member> CREATOR = new Creator<Member>() {
        
        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
        
        @Override
        public Member createFromParcel(Parcel in) {
            return new Member(in);
        }
    };

    /**
     * goals is printed under the label golds.
     */
    @Override
    public String toString() {
        return "Member [mId=" + mId + ", mNumber=" + mNumber + ", mFlag="
                        + mFlag + ", mHead=" + mHead + ", mState=" + mState
                        + ", mLocation=" + mLocation + ", mName=" + mName
                        + ", team=" + team + ", golds=" + goals + "]";
    }
}
