package com.welnoria.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Focus tag.
 */
@Deprecated
public class FocusTag implements Parcelable{
	public FocusTag(){
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getIskey() {
		return iskey;
	}
	public void setIskey(int iskey) {
		this.iskey = iskey;
	}
	public int getIsteam() {
		return isteam;
	}
	public void setIsteam(int isteam) {
		this.isteam = isteam;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public boolean isEditable() {
		return isEditable;
	}
	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}
	public TeamItem getTeam() {
		return team;
	}
	public void setTeam(TeamItem team) {
		this.team = team;
	}
	private int id;
	private int iskey;
	private int isteam;
	private String tag;
	private boolean isEditable;
	private TeamItem team;
	
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Wire order is id, iskey, isteam, tag, team. isEditable is not written, so it comes back
	 * false after a round trip.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeInt(this.iskey);
		dest.writeInt(this.isteam);
		dest.writeString(this.tag);
		// team may be null. It is written with its class and read back with TeamItem's class
		// loader.
		dest.writeParcelable(team, flags);
	}
	public static final Parcelable.Creator<FocusTag> CREATOR = new Parcelable.Creator<FocusTag>() {
		@Override
		public FocusTag createFromParcel(Parcel source) {
			return new FocusTag(source);
		}

		@Override
		public FocusTag[] newArray(int size) {
			return new FocusTag[size];
		}
	};
	/**
	 * Reads fields in exactly the order writeToParcel writes them. Reordering either side shifts
	 * every later value.
	 */
	public FocusTag(Parcel source) {
		
		this.id = source.readInt();
		this.iskey = source.readInt();
		this.isteam = source.readInt();
		this.tag = source.readString();
		team = source.readParcelable(TeamItem.class.getClassLoader());
	}
	@Override
	public String toString() {
		return "FocusTag [id=" + id + ", iskey=" + iskey + ", isteam="
				+ isteam + ", tag=" + tag + "]";
	}
	
}
