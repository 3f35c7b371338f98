package com.welnoria.app.model;

import com.welnoria.app.model.update.BaseData;
import com.welnoria.app.utils.TimeUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/** A standpoint (立场) posted during a match, as shown in the match's live list. */
public class MStandpoint extends BaseData implements Serializable {
	private long sid;
	private long uid;
	private String nickname;
	private String head;
	private String content;
	private String[] thumbs;
	private String[] imgs;
	private String link;
	private int approval;
	private int oppose;
	private int comment;
	/** seconds */
	private long date;

	public void setSid(long sid) {
		this.sid = sid;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String[] getThumbs() {
		return thumbs;
	}

	public void setThumbs(String[] thumbs) {
		this.thumbs = thumbs;
	}

	/** The thumbnails as a list, or null when there are none. */
	public List<String> getThumbList() {
		return thumbs == null ? null : Arrays.asList(thumbs);
	}

	public void setImgs(String[] imgs) {
		this.imgs = imgs;
	}

	/** The full size images as a list, or null when there are none. */
	public List<String> getImgList() {
		return imgs == null ? null : Arrays.asList(imgs);
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setApproval(int approval) {
		this.approval = approval;
	}

	public void setOppose(int oppose) {
		this.oppose = oppose;
	}

	public int getComment() {
		return comment;
	}

	public void setComment(int comment) {
		this.comment = comment;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	/** date is in seconds and is turned into milliseconds before formatting. */
	public String getDateStr() {
		return TimeUtils.getOtherFormatTime(date * 1000);
	}

	/** The same standpoint as a Newest, the form the standpoint page opens with. */
	public Newest toNewest() {
		Newest newest = new Newest();
		newest.setId(String.valueOf(sid));
		newest.setUid((int) uid);
		newest.setUname(nickname);
		newest.setUhead(head);
		newest.setContent(content);
		newest.setThumbs(getThumbList());
		newest.setImgs(getImgList());
		newest.setLink(link);
		newest.setApproval(approval);
		newest.setOppose(oppose);
		newest.setComment(comment);
		newest.setmDate(date);
		return newest;
	}
}
