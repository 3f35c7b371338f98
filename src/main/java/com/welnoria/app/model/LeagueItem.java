package com.welnoria.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A league in the lists of leagues to follow. */
public class LeagueItem implements Parcelable {
	private String id;
	private String name;
	private String icon;

	public LeagueItem() {
	}

	protected LeagueItem(Parcel in) {
		id = in.readString();
		name = in.readString();
		icon = in.readString();
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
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
		dest.writeString(icon);
	}

	public static final Parcelable.Creator<LeagueItem> CREATOR = new Parcelable.Creator<LeagueItem>() {
		@Override
		public LeagueItem createFromParcel(Parcel source) {
			return new LeagueItem(source);
		}

		@Override
		public LeagueItem[] newArray(int size) {
			return new LeagueItem[size];
		}
	};
}
