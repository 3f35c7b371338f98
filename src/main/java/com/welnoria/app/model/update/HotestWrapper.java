package com.welnoria.app.model.update;

import com.welnoria.app.model.Hotest;
import com.welnoria.app.model.Wrapper;

import java.util.List;

/** The recommended list: its first bannerCount items make the sliding banner. */
public class HotestWrapper extends Wrapper {
	private DataExtra data;

	public DataExtra getData() {
		return data;
	}

	public static class DataExtra {
		private int bannerCount;
		private List<Hotest> data;

		public int getBannerCount() {
			return bannerCount;
		}

		public List<Hotest> getData() {
			return data;
		}
	}
}
