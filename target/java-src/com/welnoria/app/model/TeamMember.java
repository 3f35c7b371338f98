package com.welnoria.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能:球队成员实体类
 * 
 *
 */
@Deprecated
public class TeamMember implements Parcelable {
    
    /**
     * Each key holds one group as a list of Member. A group missing from the JSON leaves its field
     * null.
     */
    private static final String FIELD_MIDFIELD = "midfield";
    private static final String FIELD_DEFEND = "defend";
    private static final String FIELD_COACH = "coach";
    private static final String FIELD_FORWARD = "forward";
    private static final String FIELD_GOALKEEPER = "goalkeeper";
    
    @SerializedName(FIELD_MIDFIELD)
    private List<Member> mMidfields;
    @SerializedName(FIELD_DEFEND)
    private List<Member> mDefends;
    @SerializedName(FIELD_COACH)
    private List<Member> mCoaches;
    @SerializedName(FIELD_FORWARD)
    private List<Member> mForwards;
    @SerializedName(FIELD_GOALKEEPER)
    private List<Member> mGoalkeepers;
    
    public TeamMember() {}
    
    public void setMidfields(List<Member> midfields) {
        mMidfields = midfields;
    }
    
    public List<Member> getMidfields() {
        return mMidfields;
    }
    
    public void setDefends(List<Member> defends) {
        mDefends = defends;
    }
    
    public List<Member> getDefends() {
        return mDefends;
    }
    
    public void setCoaches(List<Member> coaches) {
        mCoaches = coaches;
    }
    
    public List<Member> getCoaches() {
        return mCoaches;
    }
    
    public void setForwards(List<Member> forwards) {
        mForwards = forwards;
    }
    
    public List<Member> getForwards() {
        return mForwards;
    }
    
    public void setGoalkeepers(List<Member> goalkeepers) {
        mGoalkeepers = goalkeepers;
    }
    
    public List<Member> getGoalkeepers() {
        return mGoalkeepers;
    }
    
    /**
     * The lists are read in the fixed order midfield, defend, coach, forward, goalkeeper, and
     * writeToParcel must mirror it. Each list is created before its read, so every group is
     * non-null after unparcelling.
     */
    public TeamMember(Parcel in) {
        mMidfields = new ArrayList<>();
        in.readTypedList(mMidfields, Member.CREATOR);
        mDefends = new ArrayList<>();
        in.readTypedList(mDefends, Member.CREATOR);
        mCoaches = new ArrayList<>();
        in.readTypedList(mCoaches, Member.CREATOR);
        mForwards = new ArrayList<>();
        in.readTypedList(mForwards, Member.CREATOR);
        mGoalkeepers = new ArrayList<>();
        in.readTypedList(mGoalkeepers, Member.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This uses the same five-list order as the Parcel constructor. Swapping two lines would
        // put, for example, the coaches into the defends list on the reading side.
        dest.writeTypedList(mMidfields);
        dest.writeTypedList(mDefends);
        dest.writeTypedList(mCoaches);
        dest.writeTypedList(mForwards);
        dest.writeTypedList(mGoalkeepers);
    }
    
    @Override
    public String toString() {
        return "midfields = " + mMidfields + ", defends = " + mDefends + 
                ", coaches = " + mCoaches + ", forwards = " + mForwards + 
                ", goalkeepers = " + mGoalkeepers;
    }
    
    public static final Creator<TeamMember> CREATOR = new Creator<TeamMember>() {
        @Override
        public TeamMember createFromParcel(Parcel in) {
            return new TeamMember(in);
        }

        @Override
        public TeamMember[] newArray(int size) {
            return new TeamMember[size];
        }
    };
}
