package com.welnoria.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 
 * 功能:射手榜数据
 * 
 *
 */
@Deprecated
public class Shoter implements Parcelable {
    
    /**
     * Each constant is the JSON key that Gson maps onto the field below it. Changing a constant
     * changes which server key fills that field.
     */
    private static final String FIELD_MEMBER_ID = "member_id";
    private static final String FIELD_TEAM_NAME = "team_name";
    private static final String FIELD_GOALS = "goals";
    private static final String FIELD_TEAM_ICON = "team_icon";
    private static final String FIELD_MEMBER_NUMBER = "member_number";
    private static final String FIELD_MEMBER_NAME = "member_name";
    
    @SerializedName(FIELD_MEMBER_ID)
    private int mMemberId;
    @SerializedName(FIELD_TEAM_NAME)
    private String mTeamName;
    @SerializedName(FIELD_GOALS)
    private int mGoal;
    @SerializedName(FIELD_TEAM_ICON)
    private String mTeamIcon;
    @SerializedName(FIELD_MEMBER_NUMBER)
    private int mMemberNumber;
    @SerializedName(FIELD_MEMBER_NAME)
    private String mMemberName;
    
    public Shoter() {}
    
    public void setMemberId(int memberId) {
        mMemberId = memberId;
    }
    
    public int getMemberId() {
        return mMemberId;
    }
    
    public void setTeamName(String teamName) {
        mTeamName = teamName;
    }
    
    public String getTeamName() {
        return mTeamName;
    }
    
    public void setGoal(int goal) {
        mGoal = goal;
    }
    
    public int getGoal() {
        return mGoal;
    }
    
    public void setTeamIcon(String teamIcon) {
        mTeamIcon = teamIcon;
    }
    
    public String getTeamIcon() {
        return mTeamIcon;
    }
    public void setMemberNumber(int memberNumber) {
        mMemberNumber = memberNumber;
    }
    
    public int getMemberNumber() {
        return mMemberNumber;
    }
    
    public void setMemberName(String memberName) {
        mMemberName = memberName;
    }
    
    public String getMemberName() {
        return mMemberName;
    }
    
    /**
     * Fields are read in the order writeToParcel writes them: id, team name, goals, team icon,
     * number, name. Reordering either side alone shifts every later value into the wrong field.
     */
    public Shoter(Parcel in) {
        mMemberId = in.readInt();
        mTeamName = in.readString();
        mGoal = in.readInt();
        mTeamIcon = in.readString();
        mMemberNumber = in.readInt();
        mMemberName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the Parcel layout that the Parcel constructor reads back, so both must
        // change together.
        dest.writeInt(mMemberId);
        dest.writeString(mTeamName);
        dest.writeInt(mGoal);
        dest.writeString(mTeamIcon);
        dest.writeInt(mMemberNumber);
        dest.writeString(mMemberName);
    }
    
    @Override
    public String toString() {
        return "memberId = " + mMemberId + ", teamName = " + mTeamName + ", goal = " + mGoal + 
                ", teamIcon = " + mTeamIcon + ", memberNumber = " + mMemberNumber + ", memberName = " + mMemberName;
    }
    
    /**
     * Parcelable requires this. It rebuilds instances through the Parcel constructor.
     */
    public static final Creator<Shoter> CREATOR = new Creator<Shoter>() {
        @Override
        public Shoter createFromParcel(Parcel in) {
            return new Shoter(in);
        }

        @Override
        public Shoter[] newArray(int size) {
            return new Shoter[size];
        }
    };
}
