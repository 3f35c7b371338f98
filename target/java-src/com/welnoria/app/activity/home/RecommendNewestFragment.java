package com.welnoria.app.activity.home;

import com.welnoria.app.util.LogUtil;

/**
 * 推荐->最新
 */
public class RecommendNewestFragment extends PostsFragment {
	private String TAG = RecommendNewestFragment.class.getSimpleName();

	/**
	 * 是否删除了内容页面，回到列表页面后对listview进行刷新
	 */
	public static boolean isPostDeleteToRefreshNewestFragment = false;// 最新

	/**
	 * 是否发布了内容页面，回到列表页面后对listview进行刷新
	 */
	public static boolean isPostPublishToRefreshNewestFragment = false;

	@Override
	public void onResume() {
		super.onResume();
		// Either flag is set elsewhere; returning to this tab then triggers one automatic refresh.
		if (isPostDeleteToRefreshNewestFragment || isPostPublishToRefreshNewestFragment) {
			listView.onAutoPullDown();
		}
	}

	@Override
	public String getUrl() {
		return "http://api.sportsforum.example/bbs/api/column/newest";
	}

	@Override
	public void onParseSucesss() {
		LogUtil.i(TAG, "list size  " + list.size());
		super.onParseSucesss();
		// The flags are cleared only after a successful parse, so a refresh that fails is retried
		// on the next resume.
		isPostDeleteToRefreshNewestFragment = false;
		isPostPublishToRefreshNewestFragment = false;
	}

}
