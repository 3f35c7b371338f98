/*
 * A team offered for following, with id, name, English name and icon, made Parcelable so it can be
 * passed between Android components; CREATOR rebuilds it through the protected Parcel constructor.
 */
package com.welnoria.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A team in the lists of teams to follow. */
public class TeamItem implements Parcelable {
	private String id;
	private String name;
	private String en_name;
	private String icon;

	public TeamItem() {
	}

	/**
	 * Reads the four strings back in the same order writeToParcel wrote them; a new field must go
	 * at the same place in both, or every later field shifts.
	 */
	protected TeamItem(Parcel in) {
		id = in.readString();
		name = in.readString();
		en_name = in.readString();
		icon = in.readString();
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getEn_name() {
		return en_name;
	}

	public String getIcon() {
		return icon;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/** Writes the fields in the order the Parcel constructor reads them. */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(en_name);
		dest.writeString(icon);
	}

	public static final Parcelable.Creator<TeamItem> CREATOR = new Parcelable.Creator<TeamItem>() {
		@Override
		public TeamItem createFromParcel(Parcel source) {
			return new TeamItem(source);
		}

		@Override
		public TeamItem[] newArray(int size) {
			return new TeamItem[size];
		}
	};
}
