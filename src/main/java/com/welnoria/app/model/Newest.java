/*
 * Holds one post, with its author, counts, image lists, link, date and text; the fields map to
 * JSON keys and the object can be passed through an Android Parcel. Two posts count as equal when
 * their id strings match, whatever their other fields hold. The Parcel constructor and
 * writeToParcel must keep the same field order, and NewestParent relies on this class's CREATOR to
 * read its list.
 */
package com.welnoria.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Newest implements Parcelable {

    /**
     * Each annotation names the JSON key through a constant declared below; they are compile-time
     * constants, so they can be used inside annotations.
     */
    @SerializedName(FIELD_ID)
    private String mId;
    @SerializedName(FIELD_UID)
    private int mUid;
    @SerializedName(FIELD_OPPOSE)
    private int mOppose;
    @SerializedName(FIELD_COMMENT)
    private int mComment;
    @SerializedName(FIELD_UNAME)
    private String mUname;
    @SerializedName(FIELD_THUMB)
    private List<String> mThumbs;
    @SerializedName(FIELD_UHEAD)
    private String mUhead;
    @SerializedName(FIELD_LINK)
    private String mLink;
    @SerializedName(FIELD_IMG)
    private List<String> mImgs;
    @SerializedName(FIELD_APPROVAL)
    private int mApproval;
    @SerializedName(FIELD_DATE)
    private long mDate;
    @SerializedName(FIELD_CONTENT)
    private String mContent;
    private static final String FIELD_ID = "id";
    private static final String FIELD_UID = "uid";
    private static final String FIELD_OPPOSE = "oppose";
    private static final String FIELD_COMMENT = "comment";
    private static final String FIELD_UNAME = "uname";
    private static final String FIELD_THUMB = "thumb";
    private static final String FIELD_UHEAD = "uhead";
    private static final String FIELD_LINK = "link";
    private static final String FIELD_IMG = "img";
    private static final String FIELD_APPROVAL = "approval";
    private static final String FIELD_DATE = "date";
    private static final String FIELD_CONTENT = "content";

    public void setId(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    public void setUid(int uid) {
        mUid = uid;
    }

    public int getUid() {
        return mUid;
    }

    public void setOppose(int oppose) {
        mOppose = oppose;
    }

    public int getOppose() {
        return mOppose;
    }

    public void setComment(int comment) {
        mComment = comment;
    }

    public int getComment() {
        return mComment;
    }

    public void setUname(String uname) {
        mUname = uname;
    }

    public String getUname() {
        return mUname;
    }

    public void setThumbs(List<String> thumbs) {
        mThumbs = thumbs;
    }

    public List<String> getThumbs() {
        return mThumbs;
    }

    public void setUhead(String uhead) {
        mUhead = uhead;
    }

    public String getUhead() {
        return mUhead;
    }

    public void setLink(String link) {
        mLink = link;
    }

    public String getLink() {
        return mLink;
    }

    public void setImgs(List<String> imgs) {
        mImgs = imgs;
    }

    public List<String> getImgs() {
        return mImgs;
    }

    public void setApproval(int approval) {
        mApproval = approval;
    }

    public int getApproval() {
        return mApproval;
    }

    /**
     * Takes an int that is widened into the long date field; setmDate takes a full long, and
     * getmDate reads the same field.
     */
    public void setDate(int date) {
        mDate = date;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }

    public Newest() {

    }

    public long getmDate() {
        return mDate;
    }

    public void setmDate(long mDate) {
        this.mDate = mDate;
    }

    /**
     * Compares only the ids, treating two null ids as equal, so one post with old and new counts
     * compares equal.
     */
    public boolean equals(Object o) {
        return o instanceof Newest && (mId == null ? ((Newest)o).getId() == null : mId.equals(((Newest)o).getId()));
    }

    /**
     * Follows equals: the id's hash, or 0 for a null id.
     */
    public int hashCode() {
        return mId == null ? 0 : mId.hashCode();
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; the two lists are read back as
     * ArrayLists. Changing the order on one side only would make later fields misread.
     */
    public Newest(Parcel in) {
        mId = in.readString();
        mUid = in.readInt();
        mOppose = in.readInt();
        mComment = in.readInt();
        mUname = in.readString();
        mThumbs = in.readArrayList(String.class.getClassLoader());
        mUhead = in.readString();
        mLink = in.readString();
        mImgs = in.readArrayList(String.class.getClassLoader());
        mApproval = in.readInt();
        mDate = in.readLong();
        mContent = in.readString();
    }

    /**
     * Used by Parcel to rebuild posts, one by one or as a typed list.
     */
    public static final Creator<Newest> CREATOR = new Creator<Newest>() {
        public Newest createFromParcel(Parcel in) {
            return new Newest(in);
        }

        public Newest[] newArray(int size) {
            return new Newest[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 marks that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: id, uid, oppose, comment, uname, thumbs,
        // uhead, link, imgs, approval, date, content.
        dest.writeString(mId);
        dest.writeInt(mUid);
        dest.writeInt(mOppose);
        dest.writeInt(mComment);
        dest.writeString(mUname);
        dest.writeList(mThumbs);
        dest.writeString(mUhead);
        dest.writeString(mLink);
        dest.writeList(mImgs);
        dest.writeInt(mApproval);
        dest.writeLong(mDate);
        dest.writeString(mContent);
    }

    /**
     * Lists every field, including both image lists.
     */
    public String toString() {
        return "id = " + mId + ", uid = " + mUid
                + ", oppose = " + mOppose + ", comment = " + mComment
                + ", uname = " + mUname + ", thumbs = " + mThumbs
                + ", uhead = " + mUhead
                + ", link = " + mLink + ", imgs = " + mImgs
                + ", approval = " + mApproval
                + ", date = " + mDate
                + ", content = " + mContent;
    }
}
