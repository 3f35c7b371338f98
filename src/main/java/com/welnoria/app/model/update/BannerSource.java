package com.welnoria.app.model.update;

/** A top-banner picture (/bbs/api/column/banner): num is the home tab it belongs to. */
public class BannerSource {
	private int num;
	private String img;

	public int getNum() {
		return num;
	}

	public String getImg() {
		return img;
	}
}
