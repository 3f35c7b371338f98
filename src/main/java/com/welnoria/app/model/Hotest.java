package com.welnoria.app.model;

import com.google.gson.JsonObject;
import com.welnoria.app.activity.enums.HotestType;
import java.io.Serializable;

/** A recommended item; data holds the item, its kind given by hType. */
public class Hotest implements Serializable {
	private HotestType hType;
	/** version B: the kind of data as a number (HotestStandpointListUpgradeFragment.HotestType) */
	private int type;
	private String img;
	private String url;
	private JsonObject data;

	public HotestType gethType() {
		return hType;
	}

	public String getImg() {
		return img;
	}

	public String getUrl() {
		return url;
	}

	public JsonObject getData() {
		return data;
	}

	public int getType() {
		return type;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
