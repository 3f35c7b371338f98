package com.welnoria.app.model.update;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One team's standing row, filled from JSON through the names below and passed between Android
 * components as a Parcel.
 */
public class Score implements Parcelable {
	private static final String FIELD_TEAM_NAME = "team_name";
	private static final String FIELD_COUNT     = "count";
	private static final String FIELD_WIN       = "win";
	private static final String FIELD_FUMBLE    = "fumble";
	/**
	 * The JSON key is goals but the field is mGoal, so rename only the field, never this constant.
	 */
	private static final String FIELD_GOALS     = "goals";
	private static final String FIELD_SCORE     = "score";
	private static final String FIELD_DRAW      = "draw";
	private static final String FIELD_TEAM_ICON = "team_icon";
	private static final String FIELD_TEAM_ID   = "team_id";
	private static final String FIELD_LOSE      = "lose";

	@SerializedName(FIELD_TEAM_NAME)
	private String mTeamName;
	@SerializedName(FIELD_COUNT)
	private int mCount;
	@SerializedName(FIELD_WIN)
	private int mWin;
	@SerializedName(FIELD_FUMBLE)
	private int mFumble;
	@SerializedName(FIELD_GOALS)
	private int mGoal;
	@SerializedName(FIELD_SCORE)
	private int mScore;
	@SerializedName(FIELD_DRAW)
	private int mDraw;
	@SerializedName(FIELD_TEAM_ICON)
	private String mTeamIcon;
	@SerializedName(FIELD_TEAM_ID)
	private int mTeamId;
	@SerializedName(FIELD_LOSE)
	private int mLose;

	/**
	 * A no-argument constructor for building the object in code and filling it through setters.
	 */
	public Score() {}

	public void setTeamName(String teamName) {mTeamName = teamName;}

	public String getTeamName() {return mTeamName;}

	public void setCount(int count) {mCount = count;}

	public int getCount() {return mCount;}

	public void setWin(int win) {mWin = win;}

	public int getWin() {return mWin;}

	public void setFumble(int fumble) { mFumble = fumble; }

	public int getFumble() { return mFumble; }

	public void setGoal(int goal) { mGoal = goal; }

	public int getGoal() { return mGoal; }

	public void setScore(int score) { mScore = score; }

	public int getScore() { return mScore; }

	public void setDraw(int draw) { mDraw = draw; }

	public int getDraw() { return mDraw; }

	public void setTeamIcon(String teamIcon) { mTeamIcon = teamIcon; }

	public String getTeamIcon() { return mTeamIcon; }

	public void setTeamId(int teamId) { mTeamId = teamId; }

	public int getTeamId() { return mTeamId; }

	public void setLose(int lose) { mLose = lose; }

	public int getLose() { return mLose; }

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
	 * a field in one place without the other shifts every later value.
	 */
	public Score(Parcel in) {
		mTeamName = in.readString();
		mCount = in.readInt();
		mWin = in.readInt();
		mFumble = in.readInt();
		mGoal = in.readInt();
		mScore = in.readInt();
		mDraw = in.readInt();
		mTeamIcon = in.readString();
		mTeamId = in.readInt();
		mLose = in.readInt();
	}

	@Override
	public int describeContents() { return 0; }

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

	/**
	 * Android needs this public static CREATOR field to rebuild Score objects and arrays from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<Score> CREATOR = new Parcelable.Creator<Score>() {

		@Override
		public Score createFromParcel(Parcel in) { return new Score(in); }

		@Override
		public Score[] newArray(int size) { return new Score[size]; }
	};

	@Override
	public String toString() {
		return "teamName = "+ mTeamName +", count = "+ mCount +", win = "+ mWin +", fumble = "+ mFumble +
			", goal = "+ mGoal +", score = "+ mScore +", draw = "+ mDraw +", teamIcon = "+ mTeamIcon +
			", teamId = "+ mTeamId +", lose = "+ mLose;
	}
}
