/*
 * Carries a tag's id, text, type, picture, master, fcount and scount through Android Parcels,
 * field by field in a fixed order. toString returns just the tag text, so anything that prints the
 * object shows that text.
 */
package com.welnoria.app.model.update;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tag the user follows (/user/api/tag/list): a keyword, or a team (type 1) with its picture,
 * name (master) and followers. edit is the personal centre's edit mode, not sent by the server.
 */
public class Tag implements Parcelable {
	private long tid;
	private String tag;
	private int type;
	private String img;
	private String master;
	private int fcount;
	private int scount;
	private boolean edit;

	public Tag() {
	}

	public long getTid() {
		return tid;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getImg() {
		return img;
	}

	public String getMaster() {
		return master;
	}

	public int getFcount() {
		return fcount;
	}

	public int getScount() {
		return scount;
	}

	public boolean isEdit() {
		return edit;
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
	}

	@Override
	public String toString() {
		// Returns null when tag is unset, since the field is returned as is.
		return tag;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes seven fields in the order createFromParcel reads them: long, string, int, string,
	 * string, int, int. edit is not written, so a Tag rebuilt from a Parcel starts with edit
	 * false.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(tid);
		out.writeString(tag);
		out.writeInt(type);
		out.writeString(img);
		out.writeString(master);
		out.writeInt(fcount);
		out.writeInt(scount);
	}

	public static final Parcelable.Creator<Tag> CREATOR = new Parcelable.Creator<Tag>() {
		@Override
		public Tag createFromParcel(Parcel in) {
			Tag t = new Tag();
			t.tid = in.readLong();
			t.tag = in.readString();
			t.type = in.readInt();
			t.img = in.readString();
			t.master = in.readString();
			t.fcount = in.readInt();
			t.scount = in.readInt();
			return t;
		}

		@Override
		public Tag[] newArray(int size) {
			return new Tag[size];
		}
	};
}
