/*
 * Carries lists of leagues, teams and tags plus an int code, and passes them between Android
 * components as a Parcelable. A Parcel stores values by position, not by name, so writeToParcel
 * and the Parcel constructor must visit fields in one order: allLeague, code, hotLeague, hotTag,
 * hotTeam. The Parcel constructor creates each list and fills it from the parcel, using the
 * LeagueItem and TeamItem creators for the typed lists. CREATOR is the entry point Android calls
 * to rebuild instances.
 */
package com.welnoria.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Information about focus.
 */
@Deprecated
public class FocusInfo implements Parcelable{
	private List<Member> hotMember;
	private List<LeagueItem> allLeague;
	private int code;
	private List<LeagueItem> hotLeague;
	private List<String> hotTag;
	private List<TeamItem> hotTeam;
	public List<LeagueItem> getAllLeague() {
		return allLeague;
	}
	public void setAllLeague(List<LeagueItem> allLeague) {
		this.allLeague = allLeague;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public List<LeagueItem> getHotLeague() {
		return hotLeague;
	}
	public void setHotLeague(List<LeagueItem> hotLeague) {
		this.hotLeague = hotLeague;
	}
	public List<String> getHotTag() {
		return hotTag;
	}
	public void setHotTag(List<String> hotTag) {
		this.hotTag = hotTag;
	}
	public List<TeamItem> getHotTeam() {
		return hotTeam;
	}
	public void setHotTeam(List<TeamItem> hotTeam) {
		this.hotTeam = hotTeam;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeTypedList writes a count and then each element's own fields, with no class name, so
		// the reader must supply the matching creator.
		dest.writeTypedList(this.allLeague);
		dest.writeInt(this.code);
		dest.writeTypedList(this.hotLeague);
		// hotTag holds Strings, not Parcelables, so it uses the generic writeList, which tags each
		// entry with its type.
		dest.writeList(this.hotTag);
		dest.writeTypedList(this.hotTeam);
	}
	
	public FocusInfo(){}
	
	/**
	 * Android looks up this static field by name to unparcel FocusInfo, so it must stay public,
	 * static and named CREATOR.
	 */
	public static final Parcelable.Creator<FocusInfo> CREATOR =
			new Parcelable.Creator<FocusInfo>()
			{
				@Override
				public FocusInfo createFromParcel(Parcel source){
					return new FocusInfo(source);
				}

				@Override
				public FocusInfo[] newArray(int size){
					return new FocusInfo[size];
				}
			};
	/**
	 * Stores the caller's list references as given, so later changes to those lists show through
	 * this object.
	 */
	public FocusInfo(List<LeagueItem> allLeague, int code,
			List<LeagueItem> hotLeague, List<String> hotTag,
			List<TeamItem> hotTeam) {
		super();
		this.allLeague = allLeague;
		this.code = code;
		this.hotLeague = hotLeague;
		this.hotTag = hotTag;
		this.hotTeam = hotTeam;
	}
	public FocusInfo(Parcel in) {
		if(this.allLeague == null){
			this.allLeague = new ArrayList<LeagueItem>();
		}
		// Reads the first block written, allLeague, and rebuilds each element with
		// LeagueItem.CREATOR to match writeTypedList.
		in.readTypedList(allLeague, LeagueItem.CREATOR);
		
		this.code = in.readInt();
		
		if(this.hotLeague == null){
			this.hotLeague = new ArrayList<LeagueItem>();
		}
		in.readTypedList(this.hotLeague, LeagueItem.CREATOR);
		
		if(this.hotTag == null){
			this.hotTag = new ArrayList<String>();
		}
		// readList reads the type tags that writeList wrote; the class loader only matters for
		// Parcelable entries, and String entries do not need it.
		in.readList(this.hotTag, String.class.getClassLoader());
		if(this.hotTeam == null){
			this.hotTeam = new ArrayList<TeamItem>();
		}
		in.readTypedList(hotTeam, TeamItem.CREATOR);
	}
	@Override
	public String toString() {
		return "FocusInfo [allLeague=" + allLeague + ", code=" + code
				+ ", hotLeague=" + hotLeague + ", hotTag=" + hotTag
				+ ", hotTeam=" + hotTeam + "]";
	}
	
	
	
}
