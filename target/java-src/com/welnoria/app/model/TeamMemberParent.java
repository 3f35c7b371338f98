package com.welnoria.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 
 * 功能:球队成员数据
 * 
 *
 */
@Deprecated
public class TeamMemberParent implements Parcelable {
    
    private static final String FIELD_CODE = "code";
    private static final String FIELD_ID = "id";
    /**
     * The "list" key holds a single TeamMember object, not an array.
     */
    private static final String FIELD_TEAM_LIST = "list";
    
    @SerializedName(FIELD_CODE)
    private int mCode;
    @SerializedName(FIELD_ID)
    private long mId;
    @SerializedName(FIELD_TEAM_LIST)
    private TeamMember mTeamMember;
    
    public TeamMemberParent() {}
    
    public void setCode(int code) {
        mCode = code;
    }
    
    public int getCode() {
        return mCode;
    }
    
    public void setId(long id) {
        mId = id;
    }
        
    public long getId() {
        return mId;
    }
        
    public void setTeamMember(TeamMember teamMember) {
        mTeamMember = teamMember;
    }
    
    public TeamMember getTeamMember() {
        return mTeamMember;
    }
    
    /**
     * Identity is the id alone, and the code and members are ignored. hashCode uses the same id,
     * so equal objects always hash alike in sets and maps.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof TeamMemberParent && ((TeamMemberParent)obj).getId() == mId;
    }
    
    @Override
    public int hashCode() {
        return Long.valueOf(mId).hashCode();
    }
    
    /**
     * The order is code, id, then the nested TeamMember, matching writeToParcel. The TeamMember
     * class loader lets readParcelable find its CREATOR.
     */
    public TeamMemberParent(Parcel in) {
        mCode = in.readInt();
        mId = in.readLong();
        mTeamMember = in.readParcelable(TeamMember.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCode);
        dest.writeLong(mId);
        dest.writeParcelable(mTeamMember, flags);
    }
    
    @Override
    public String toString() {
        return "code = " + mCode + ", id = " + mId + ", list = " + mTeamMember;
    }
    
    public static final Creator<TeamMemberParent> CREATOR = new Creator<TeamMemberParent>() {
        @Override
        public TeamMemberParent createFromParcel(Parcel in) {
            return new TeamMemberParent(in);
        }

        @Override
        public TeamMemberParent[] newArray(int size) {
            return new TeamMemberParent[size];
        }
    };
}
