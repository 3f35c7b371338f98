package com.welnoria.app.model;

import com.google.gson.annotations.SerializedName;
import com.welnoria.app.view.pulllistview.PullPinnedHeaderListItem;

import java.util.List;

/**
 * 
 * 功能:球队模块-球队比赛实体
 *
 */
@Deprecated
public class TeamMatchParent {
	/**
	 * These are the JSON keys that Gson maps onto the annotated fields below.
	 */
	public static final String FIELD_BEGIN = "begin";
	public static final String FIELD_END = "end";
	public static final String FIELD_TO = "to";
	public static final String FIELD_CODE = "code";
	public static final String FIELD_DATA = "data";

	@SerializedName(FIELD_BEGIN)
	private String begin;
	@SerializedName(FIELD_END)
	private String end;
	@SerializedName(FIELD_TO)
	private String to;
	@SerializedName(FIELD_CODE)
	private int code;
	@SerializedName(FIELD_DATA)
	private List<TeamMatch> data;
	/**
	 * lists has no SerializedName, so Gson matches it by its field name "lists". When the response
	 * has no such key, it stays null until setLists is called.
	 */
	private List<PullPinnedHeaderListItem> lists;

	public String getBegin() {
		return begin;
	}

	public void setBegin(String begin) {
		this.begin = begin;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<TeamMatch> getData() {
		return data;
	}

	public void setData(List<TeamMatch> data) {
		this.data = data;
	}

	public List<PullPinnedHeaderListItem> getLists() {
		return lists;
	}

	public void setLists(List<PullPinnedHeaderListItem> lists) {
		this.lists = lists;
	}

	@Override
	public String toString() {
		return "TeamMatchParent{" + "begin='" + begin + '\'' + ", end='" + end
				+ '\'' + ", to='" + to + '\'' + ", code=" + code + ", data="
				+ data + ", lists=" + lists + '}';
	}
}
