package com.welnoria.app.model;

import java.util.List;

/**
 * Hot items with a separate carousel count. No check ties the count to the list size.
 */
public class HotestExtra {
    
    private List<Hotest> data;
    /**轮播数*/
	private int bannerCount;

	public List<Hotest> getData() {
		return data;
	}

	public void setData(List<Hotest> data) {
		this.data = data;
	}

	public int getBannerCount() {
		return bannerCount;
	}

	public void setBannerCount(int bannerCount) {
		this.bannerCount = bannerCount;
	}

	@Override
	public String toString() {
		return "HotestExtra [data=" + data + ", bannerCount=" + bannerCount
				+ "]";
	}
}
