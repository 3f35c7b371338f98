/*
 * Describes one match row (league, round, two teams with names, ids, icons and scores, a state and
 * a time), filled from JSON by Gson and passed as a Parcelable. The FIELD_ constants give the JSON
 * key each field reads through @SerializedName. Identity rests only on mId: equals and hashCode
 * ignore every other field, so two rows with the same id count as one in sets and maps.
 * writeToParcel and the Parcel constructor share one fixed field order that both must keep.
 */
package com.welnoria.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** 
 * List items of match in hot match.
*/
@Deprecated
public class HotMatch implements Parcelable {
    
    private static final String FIELD_LEAGUE = "league";
    private static final String FIELD_TEAM_ICON1 = "team_icon1";
    private static final String FIELD_TEAM_ICON2 = "team_icon2";
    private static final String FIELD_ID = "id";
    private static final String FIELD_TEAM_SCORE1 = "team_score1";
    private static final String FIELD_TEAM_NAME2 = "team_name2";
    private static final String FIELD_TEAM_SCORE2 = "team_score2";
    private static final String FIELD_TEAM_NAME1 = "team_name1";
    private static final String FIELD_STATE = "state";
    private static final String FIELD_ROUND = "round";
    private static final String FIELD_TEAM_ID1 = "team_id1";
    private static final String FIELD_TEAM_ID2 = "team_id2";
    private static final String FIELD_TIME = "time";
    
    @SerializedName(FIELD_LEAGUE)
    private String mLeague;

    @SerializedName(FIELD_TEAM_ICON1)
    private String mTeamIcon1;

    @SerializedName(FIELD_TEAM_ICON2)
    private String mTeamIcon2;

    @SerializedName(FIELD_ID)
    private String mId;

    @SerializedName(FIELD_TEAM_SCORE1)
    private int mTeamScore1;

    @SerializedName(FIELD_TEAM_NAME2)
    private String mTeamName2;

    @SerializedName(FIELD_TEAM_SCORE2)
    private int mTeamScore2;

    @SerializedName(FIELD_TEAM_NAME1)
    private String mTeamName1;

    @SerializedName(FIELD_STATE)
    private int mState;

    @SerializedName(FIELD_ROUND)
    private String mRound;

    @SerializedName(FIELD_TEAM_ID1)
    private int mTeamId1;

    @SerializedName(FIELD_TEAM_ID2)
    private int mTeamId2;

    /**
     * Stored and parcelled as the int received, with no conversion.
     */
    @SerializedName(FIELD_TIME)
    private int mTime;

    /**
     * The no-arg constructor lets Gson create the object before it sets the fields by reflection.
     */
    public HotMatch() {
    }

    public void setLeague(String league) {
         this.mLeague = league;
     }
     public String getLeague() {
         return mLeague;
     }

    public void setTeamIcon1(String teamIcon1) {
         this.mTeamIcon1 = teamIcon1;
     }
     public String getTeamIcon1() {
         return mTeamIcon1;
     }

    public void setTeamIcon2(String teamIcon2) {
         this.mTeamIcon2 = teamIcon2;
     }
     public String getTeamIcon2() {
         return mTeamIcon2;
     }

    public void setId(String id) {
         this.mId = id;
     }
     public String getId() {
         return mId;
     }

    public void setTeamScore1(int teamScore1) {
         this.mTeamScore1 = teamScore1;
     }
     public int getTeamScore1() {
         return mTeamScore1;
     }

    public void setTeamName2(String teamName2) {
         this.mTeamName2 = teamName2;
     }
     public String getTeamName2() {
         return mTeamName2;
     }

    public void setTeamScore2(int teamScore2) {
         this.mTeamScore2 = teamScore2;
     }
     public int getTeamScore2() {
         return mTeamScore2;
     }

    public void setTeamName1(String teamName1) {
         this.mTeamName1 = teamName1;
     }
     public String getTeamName1() {
         return mTeamName1;
     }

    public void setState(int state) {
         this.mState = state;
     }
     public int getState() {
         return mState;
     }

    public void setRound(String round) {
         this.mRound = round;
     }
     public String getRound() {
         return mRound;
     }

    public void setTeamId1(int teamId1) {
         this.mTeamId1 = teamId1;
     }
     public int getTeamId1() {
         return mTeamId1;
     }

    public void setTeamId2(int teamId2) {
         this.mTeamId2 = teamId2;
     }
     public int getTeamId2() {
         return mTeamId2;
     }

    public void setTime(int time) {
         this.mTime = time;
     }
     public int getTime() {
         return mTime;
     }
     @Override
     public boolean equals(Object obj) {
         // instanceof is false for null, so equals(null) returns false without a separate check.
         // Subclasses of HotMatch pass this test.
         if (!(obj instanceof HotMatch)) {
             return false;
         }
         String otherId = ((HotMatch)obj).getId();
         // This id comparison handles null: two rows with null ids are equal, and a null id never
         // equals a non-null one. For example, ids "12" and "12" give true even if the scores
         // differ.
         return mId == null ? otherId == null : mId.equals(otherId);
     }
     @Override
     public int hashCode() {
         // Kept in line with equals: a null id hashes to 0, and any other id uses the String hash,
         // so rows that are equal share a hash.
         return mId == null ? 0 : mId.hashCode();
     }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. The ints and strings carry no
     * names, so reordering one side silently mixes values.
     */
    public HotMatch(Parcel in) {
        this.mLeague = in.readString();
        this.mTeamIcon1 = in.readString();
        this.mTeamIcon2 = in.readString();
        this.mId = in.readString();
        this.mTeamScore1 = in.readInt();
        this.mTeamName2 = in.readString();
        this.mTeamScore2 = in.readInt();
        this.mTeamName1 = in.readString();
        this.mState = in.readInt();
        this.mRound = in.readString();
        this.mTeamId1 = in.readInt();
        this.mTeamId2 = in.readInt();
        this.mTime = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        dest.writeInt(mTeamId1);
        dest.writeInt(mTeamId2);
        dest.writeInt(mTime);
    }

    /**
     * Android uses this to rebuild rows, and HotMatchParent uses it in readTypedList.
     */
    public static final Parcelable.Creator<HotMatch> CREATOR
            = new Parcelable.Creator<HotMatch>() {
        public HotMatch createFromParcel(Parcel in) {
            return new HotMatch(in);
        }

        public HotMatch[] newArray(int size) {
            return new HotMatch[size];
        }
    };
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("league = ").append(mLeague)
          .append(", teamIcon1 = ").append(mTeamIcon1)
          .append(", teamIcon2 = ").append(mTeamIcon2)
          .append(", id = ").append(mId)
          .append(", teamScore1 = ").append(mTeamScore1)
          .append(", teamName2 = ").append(mTeamName2)
          .append(", teamScore2 = ").append(mTeamScore2)
          .append(", teamName1 = ").append(mTeamName1)
          .append(", state = ").append(mState)
          .append(", round = ").append(mRound)
          .append(", teamId1 = ").append(mTeamId1)
          .append(", teamId2 = ").append(mTeamId2)
          .append(", time = ").append(mTime);
        return sb.toString();
    }
}
