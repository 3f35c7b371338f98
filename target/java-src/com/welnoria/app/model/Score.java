package com.welnoria.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Score of a team.
*/
@Deprecated
public class Score implements Parcelable {
    
    /**
     * JSON keys Gson maps onto the fields below. The constant value, not the field name, decides
     * which key fills each field.
     */
    private static final String FIELD_TEAM_NAME = "team_name";
    private static final String FIELD_COUNT = "count";
    private static final String FIELD_WIN = "win";
    private static final String FIELD_FUMBLE = "fumble";
    private static final String FIELD_GOALS = "goals";
    private static final String FIELD_SCORE = "score";
    private static final String FIELD_DRAW = "draw";
    private static final String FIELD_TEAM_ICON = "team_icon";
    private static final String FIELD_TEAM_ID = "team_id";
    private static final String FIELD_LOSE = "lose";
    
    @SerializedName(FIELD_TEAM_NAME)
    private String mTeamName;

    @SerializedName(FIELD_COUNT)
    private int mCount;

    @SerializedName(FIELD_WIN)
    private int mWin;

    @SerializedName(FIELD_FUMBLE)
    private int mFumble;

    /**
     * Bound to the plural key "goals", while the field and its accessors use the singular "goal".
     */
    @SerializedName(FIELD_GOALS)
    private int mGoal;

    @SerializedName(FIELD_SCORE)
    private int mScore;

    @SerializedName(FIELD_DRAW)
    private int mDraw;

    @SerializedName(FIELD_TEAM_ICON)
    private String mTeamIcon;

    /**
     * Every numeric field is an int, so an absent key leaves it at 0 rather than null.
     */
    @SerializedName(FIELD_TEAM_ID)
    private int mTeamId;

    @SerializedName(FIELD_LOSE)
    private int mLose;

    public Score() {
    }

    public void setTeamName(String teamName) {
         this.mTeamName = teamName;
     }
     public String getTeamName() {
         return mTeamName;
     }

    public void setCount(int count) {
         this.mCount = count;
     }
     public int getCount() {
         return mCount;
     }

    public void setWin(int win) {
         this.mWin = win;
     }
     public int getWin() {
         return mWin;
     }

    public void setFumble(int fumble) {
         this.mFumble = fumble;
     }
     public int getFumble() {
         return mFumble;
     }

    public void setGoal(int goal) {
         this.mGoal = goal;
     }
     public int getGoal() {
         return mGoal;
     }

    public void setScore(int score) {
         this.mScore = score;
     }
     public int getScore() {
         return mScore;
     }

    public void setDraw(int draw) {
         this.mDraw = draw;
     }
     public int getDraw() {
         return mDraw;
     }

    public void setTeamIcon(String teamIcon) {
         this.mTeamIcon = teamIcon;
     }
     public String getTeamIcon() {
         return mTeamIcon;
     }

    public void setTeamId(int teamId) {
         this.mTeamId = teamId;
     }
     public int getTeamId() {
         return mTeamId;
     }

    public void setLose(int lose) {
         this.mLose = lose;
     }
     public int getLose() {
         return mLose;
     }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads team name, count, win, fumble, goal, score, draw, icon, team id, lose. This must stay
     * in the same order as writeToParcel, since most fields are ints and a swap would silently
     * exchange values.
     */
    public Score(Parcel in) {
        this.mTeamName = in.readString();
        this.mCount = in.readInt();
        this.mWin = in.readInt();
        this.mFumble = in.readInt();
        this.mGoal = in.readInt();
        this.mScore = in.readInt();
        this.mDraw = in.readInt();
        this.mTeamIcon = in.readString();
        this.mTeamId = in.readInt();
        this.mLose = in.readInt();
    }

    /**
     * Adding or moving a field here requires the same change in the Parcel constructor at the same
     * position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTeamName);
        dest.writeInt(mCount);
        dest.writeInt(mWin);
        dest.writeInt(mFumble);
        dest.writeInt(mGoal);
        dest.writeInt(mScore);
        dest.writeInt(mDraw);
        dest.writeString(mTeamIcon);
        dest.writeInt(mTeamId);
        dest.writeInt(mLose);
    }

    public static final Parcelable.Creator<Score> CREATOR
            = new Parcelable.Creator<Score>() {
        public Score createFromParcel(Parcel in) {
            return new Score(in);
        }

        public Score[] newArray(int size) {
            return new Score[size];
        }
    };
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("teamName = ").append(mTeamName)
          .append(", count = ").append(mCount)
          .append(", win = ").append(mWin)
          .append(", fumble = ").append(mFumble)
          .append(", goal = ").append(mGoal)
          .append(", score = ").append(mScore)
          .append(", draw = ").append(mDraw)
          .append(", teamIcon = ").append(mTeamIcon)
          .append(", teamId = ").append(mTeamId)
          .append(", lose = ").append(mLose);
        return sb.toString();
    }
}
