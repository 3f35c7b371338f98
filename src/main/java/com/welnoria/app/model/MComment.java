/*
 * A serializable comment record holding author ids and display fields, text, a floor number, a
 * timestamp, a favor team id, and optional links to a Match, a Post and a replied-to MComment.
 * getDateStr turns the stored date into display text. getFavorTeamIcon picks the home or away icon
 * of the linked match whose id equals favor. Equality and hashing use only id.
 */
package com.welnoria.app.model;

import com.welnoria.app.model.Post;
import com.welnoria.app.utils.TimeUtils;

import java.io.Serializable;

/**
 * A comment to an instance of a standpoint, usually in a match.
 */
@Deprecated
public class MComment  implements Serializable{
	private Match match;
	private Post standpoint;

	private long id;
	  
	private long uid;
	  
	private String udid;
	  
	private String nickname;

	private String imageUrl;
	  
	private String uhead;
	 
	private String content;
	  
	private int floor;
	  
	private long date;
	  
	private int favor;
	
	private MComment reply;//被回复

	public Match getMatch() {
		return match;
	}

	public void setMatch(Match match) {
		this.match = match;
	}

	public Post getStandpoint() {
		return standpoint;
	}

	public void setStandpoint(Post standpoint) {
		this.standpoint = standpoint;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getUdid() {
		return udid;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUhead() {
		return uhead;
	}

	public void setUhead(String uhead) {
		this.uhead = uhead;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getFloor() {
		return floor;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	public long getDate() {
		return date;
	}

	public String getDateStr() {
		// date is multiplied by 1000 before formatting, so it is held in seconds while TimeUtils
		// receives milliseconds. For example, 1500 becomes 1500000.
		return TimeUtils.getOtherFormatTime(date * 1000);
	}
	
	public void setDate(long date) {
		this.date = date;
	}

	public int getFavor() {
		return favor;
	}

	public void setFavor(int favor) {
		this.favor = favor;
	}

	public MComment getReply() {
		return reply;
	}

	public void setReply(MComment reply) {
		this.reply = reply;
	}
	
	public String getFavorTeamIcon() {
		// Returns "" when there is no match, when favor is 0, or when favor matches neither team.
		// Favor 7 with home id 7 gives the home icon; favor 7 with home 3 and away 9 gives "".
		if (match != null) {
			if (favor != 0) {
				if (match.getHomeId() == favor) {
					return match.getHomeIcon();
				} else if (match.getAwayId() == favor) {
					return match.getAwayIcon();
				}
			}
		}
		return "";
	}

	@Override
	public String toString() {
		return nickname + ":" + content;
	}

	@Override
	public boolean equals(Object o) {
		// Compares only id, so two comments with the same id but different content are equal. A
		// null argument fails instanceof and gives false.
		return (o instanceof MComment && ((MComment) o).getId() == id);
	}

	@Override
	public int hashCode() {
		// Casting to int keeps the low 32 bits of id, and 129 is then added, so id 5 gives 134.
		// Equal ids always give equal hashes, which keeps this consistent with equals.
		return (int) id + 129;
	}
}
