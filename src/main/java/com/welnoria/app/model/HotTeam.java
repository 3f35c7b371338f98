package com.welnoria.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A team as its team page opens with it (passed in Intents as a Parcelable). */
public class HotTeam implements Parcelable {
	private String id;
	private String name;
	private String icon;

	public HotTeam() {
	}

	protected HotTeam(Parcel in) {
		id = in.readString();
		name = in.readString();
		icon = in.readString();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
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

	public static final Parcelable.Creator<HotTeam> CREATOR = new Parcelable.Creator<HotTeam>() {
		@Override
		public HotTeam createFromParcel(Parcel source) {
			return new HotTeam(source);
		}

		@Override
		public HotTeam[] newArray(int size) {
			return new HotTeam[size];
		}
	};
}
