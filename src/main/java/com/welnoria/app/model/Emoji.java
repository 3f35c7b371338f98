package com.welnoria.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/** One emoji of an emoji package (passed in Bundles as a Parcelable). */
public class Emoji implements Parcelable {
	private String name;
	private String img;
	private String emoji;

	public Emoji() {
	}

	protected Emoji(Parcel in) {
		name = in.readString();
		img = in.readString();
		emoji = in.readString();
	}

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}

	public String getEmoji() {
		return emoji;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/** Writes the fields in the order the Parcel constructor reads them. */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(img);
		dest.writeString(emoji);
	}

	public static final Parcelable.Creator<Emoji> CREATOR = new Parcelable.Creator<Emoji>() {
		@Override
		public Emoji createFromParcel(Parcel source) {
			return new Emoji(source);
		}

		@Override
		public Emoji[] newArray(int size) {
			return new Emoji[size];
		}
	};
}
