package com.welnoria.app.model;

import java.util.List;

/**金球商品*/
public class GoldGoodsExtra {
    /**轮播数*/
	private int bannerCount;
	private List<GoldGoods> data;
	
	public int getBannerCount() {
		return bannerCount;
	}
	public void setBannerCount(int bannerCount) {
		this.bannerCount = bannerCount;
	}
	public List<GoldGoods> getData() {
		return data;
	}
	public void setData(List<GoldGoods> data) {
		this.data = data;
	}
	/**
	 * The label printed here is DataExtra, so logs show that name and not this class's.
	 */
	@Override
	public String toString() {
		return "DataExtra [bannerCount=" + bannerCount + ", data=" + data
				+ "]";
	}
}
