/*
 * Describes one match between two teams and is passed between components as a Parcelable. It holds
 * group, league, round, state and time, plus per-side icon, id, name and score fields numbered 1
 * and 2, all parsed by Gson. Identity rests on the string id alone: equals and hashCode ignore
 * every other field, so a copy with new scores still counts as the same message in a set.
 * TeamMsgParent holds a list of these under its "lately" key. The parcel order differs from the
 * order the fields are declared in, so the constructor and writeToParcel must be kept in step by
 * hand.
 */
package com.welnoria.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 
 * 功能:球队消息实体类
 * 
 *
 */
@Deprecated
public class TeamMsg implements Parcelable {
    
    /**
     * Rebuilds a message through the Parcel constructor. newArray lets the framework allocate
     * typed arrays; for example, newArray(3) returns an array with three null slots.
     */
    public static final Parcelable.Creator<TeamMsg> CREATOR = new Parcelable.Creator<TeamMsg>() {
        @Override
        public TeamMsg createFromParcel(Parcel in) {
            return new TeamMsg(in);
        }

        @Override
        public TeamMsg[] newArray(int size) {
            return new TeamMsg[size];
        }
    };
    
    /**
     * Key names for the JSON object; the per-side keys end in 1 or 2 and map to the matching
     * numbered fields.
     */
    private static final String FIELD_GROUP = "group";
    private static final String FIELD_ID = "id";
    private static final String FIELD_LEAGUE = "league";
    private static final String FIELD_ROUND = "round";
    private static final String FIELD_STATE = "state";
    private static final String FIELD_TEAM_ICON1 = "team_icon1";
    private static final String FIELD_TEAM_ICON2 = "team_icon2";
    private static final String FIELD_ID1 = "team_id1";
    private static final String FIELD_ID2 = "team_id2";
    private static final String FIELD_NAME1 = "team_name1";
    private static final String FIELD_NAME2 = "team_name2";
    private static final String FIELD_SCORE1 = "team_score1";
    private static final String FIELD_SCORE2 = "team_score2";
    private static final String FIELD_TIME = "time";

    @SerializedName(FIELD_GROUP)
    private String mGroup;
    @SerializedName(FIELD_ID)
    private String mId;
    @SerializedName(FIELD_LEAGUE)
    private String mLeague;
    @SerializedName(FIELD_ROUND)
    private String mRound;
    @SerializedName(FIELD_STATE)
    private int mState;
    @SerializedName(FIELD_TEAM_ICON1)
    private String mTeamIcon1;
    @SerializedName(FIELD_TEAM_ICON2)
    private String mTeamIcon2;
    @SerializedName(FIELD_ID1)
    private String mTeamId1;
    @SerializedName(FIELD_ID2)
    private String mTeamId2;
    @SerializedName(FIELD_NAME1)
    private String mTeamName1;
    @SerializedName(FIELD_NAME2)
    private String mTeamName2;
    @SerializedName(FIELD_SCORE1)
    private int mTeamScore1;
    @SerializedName(FIELD_SCORE2)
    private int mTeamScore2;
    /**
     * Gson fills this long from the "time" key; in the parcel it is the last value, after the two
     * team ids.
     */
    @SerializedName(FIELD_TIME)
    private long mTime;

    /**
     * Gson can create instances through this constructor; keys missing from the JSON leave strings
     * null and the ints and the time at 0.
     */
    public TeamMsg() {}

    public String getGroup() {
        return mGroup;
    }

    public void setGroup(String mGroup) {
        this.mGroup = mGroup;
    }

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getLeague() {
        return mLeague;
    }

    public void setLeague(String mLeague) {
        this.mLeague = mLeague;
    }

    public String getRound() {
        return mRound;
    }

    public void setRound(String mRound) {
        this.mRound = mRound;
    }

    public int getState() {
        return mState;
    }

    public void setState(int mState) {
        this.mState = mState;
    }

    public String getTeamIcon1() {
        return mTeamIcon1;
    }

    public void setTeamIcon1(String mTeamIcon1) {
        this.mTeamIcon1 = mTeamIcon1;
    }

    public String getTeamIcon2() {
        return mTeamIcon2;
    }

    public void setTeamIcon2(String mTeamIcon2) {
        this.mTeamIcon2 = mTeamIcon2;
    }

    public String getTeamId1() {
        return mTeamId1;
    }

    public void setTeamId1(String mTeamId1) {
        this.mTeamId1 = mTeamId1;
    }

    public String getTeamId2() {
        return mTeamId2;
    }

    public void setTeamId2(String mTeamId2) {
        this.mTeamId2 = mTeamId2;
    }

    public String getTeamName1() {
        return mTeamName1;
    }

    public void setTeamName1(String mTeamName1) {
        this.mTeamName1 = mTeamName1;
    }

    public String getTeamName2() {
        return mTeamName2;
    }

    public void setTeamName2(String mTeamName2) {
        this.mTeamName2 = mTeamName2;
    }

    public int getTeamScore1() {
        return mTeamScore1;
    }

    public void setTeamScore1(int mTeamScore1) {
        this.mTeamScore1 = mTeamScore1;
    }

    public int getTeamScore2() {
        return mTeamScore2;
    }

    public void setTeamScore2(int mTeamScore2) {
        this.mTeamScore2 = mTeamScore2;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long mTime) {
        this.mTime = mTime;
    }

    @Override
    public boolean equals(Object obj) {
        // Null or another type returns false; otherwise the ids are compared by content, and two
        // messages with null ids are equal. For example, two messages with id "7" are equal even
        // if their scores differ.
        if (!(obj instanceof TeamMsg)) {
            return false;
        }
        String otherId = ((TeamMsg) obj).getId();
        return mId == null ? otherId == null : mId.equals(otherId);
    }

    /**
     * The hash comes from mId alone (0 for a null id), so messages that are equal under equals
     * share a hash.
     */
    @Override
    public int hashCode() {
        return mId == null ? 0 : mId.hashCode();
    }

    /**
     * Reads in a fixed order that differs from the field declarations: group, league, both icons,
     * id, score1, name2, score2, name1, state, round, both team ids, then time. Each read must
     * match the type writeToParcel wrote at that position. Swapping name1 and name2 on only one
     * side would exchange the team names without any error.
     */
    public TeamMsg(Parcel in) {
        mGroup = in.readString();
        mLeague = in.readString();
        mTeamIcon1 = in.readString();
        mTeamIcon2 = in.readString();
        mId = in.readString();
        mTeamScore1 = in.readInt();
        mTeamName2 = in.readString();
        mTeamScore2 = in.readInt();
        mTeamName1 = in.readString();
        mState = in.readInt();
        mRound = in.readString();
        mTeamId1 = in.readString();
        mTeamId2 = in.readString();
        mTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout. Any added field must go at the same place in the
        // constructor, with the same write and read type: string, int or long.
        dest.writeString(mGroup);
        dest.writeString(mLeague);
        dest.writeString(mTeamIcon1);
        dest.writeString(mTeamIcon2);
        dest.writeString(mId);
        dest.writeInt(mTeamScore1);
        dest.writeString(mTeamName2);
        dest.writeInt(mTeamScore2);
        dest.writeString(mTeamName1);
        dest.writeInt(mState);
        dest.writeString(mRound);
        dest.writeString(mTeamId1);
        dest.writeString(mTeamId2);
        dest.writeLong(mTime);
    }

    @Override
    public String toString() {
        return "TeamMsg{" + "mGroup='" + mGroup + '\'' + ", mId='" + mId
                + '\'' + ", mLeague='" + mLeague + '\'' + ", mRound='"
                + mRound + '\'' + ", mState=" + mState + ", mTeamIcon1='"
                + mTeamIcon1 + '\'' + ", mTeamIcon2='" + mTeamIcon2 + '\''
                + ", mTeamId1='" + mTeamId1 + '\'' + ", mTeamId2='" + mTeamId2
                + '\'' + ", mTeamName1='" + mTeamName1 + '\''
                + ", mTeamName2='" + mTeamName2 + '\'' + ", mTeamScore1="
                + mTeamScore1 + ", mTeamScore2=" + mTeamScore2 + ", mTime="
                + mTime + '}';
    }
}
