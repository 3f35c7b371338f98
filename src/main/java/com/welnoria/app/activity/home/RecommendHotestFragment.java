/*
 * Shows the hot-topics column: a search header, an auto-scrolling image banner and a multi-layout
 * list. On the first load or a pull-down refresh, parse reads the banner count from the response.
 * It then moves up to that many image-bearing items out of the page into a freshly inflated banner
 * header, and the remaining items become list rows. focusView and mAnimCircleIndicator always
 * refer to the most recently inflated banner, so binding must follow a create. Later pages skip
 * the banner work entirely.
 */
package com.welnoria.app.activity.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;
import cn.lightsky.infiniteindicator.slideview.BaseSliderView;
import cn.lightsky.infiniteindicator.slideview.DefaultSliderView;

import com.google.gson.reflect.TypeToken;
import com.welnoria.app.R;
import com.welnoria.app.activity.base.pullsavefragment.PullSaveFragment;
import com.welnoria.app.activity.search.SearchPostAndFansActivity;
import com.welnoria.app.adapter.RecommendHotestAdapter;
import com.welnoria.app.main.MApplication;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.Hotest;
import com.welnoria.app.model.HotestExtra;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.util.WelnoriaActionUtil;
import com.welnoria.app.util.StringUtil;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐->热点
 * 
 */
public class RecommendHotestFragment extends PullSaveFragment<Hotest, HotestExtra> {
	/**
	 * Kept so that parse can notify it after the old banner header is removed.
	 */
	private PullListAdapter<Hotest> adapter;
	private View focusView;// 轮播的图片
	/**
	 * Slider inside focusView; it is replaced each time a new banner is inflated.
	 */
	private InfiniteIndicatorLayout mAnimCircleIndicator;
	private String TAG = RecommendHotestFragment.class.getSimpleName();
	private final int DEFAULT_PAGES = 3;// 默认3张图片作为轮播

	/**
	 * 轮播图片数量
	 */
	private int pageSize = DEFAULT_PAGES;

	@Override
	public List<Hotest> parse(DataWrapper<HotestExtra> object) {
		// A null response returns null before any header work starts.
		List<Hotest> temp = null;
		if (object != null) {
			temp = object.getData().getData();
		} else {
			return null;
		}
		LogUtil.i(TAG, "isPullDownRefresh  " + isPullDownRefresh + "isFirstLoad  " + isFirstLoad);
		// Banner work runs only on the first load or a pull-down refresh, so later pages come back
		// untouched.
		if (isFirstLoad || isPullDownRefresh) {
			// The server's banner count replaces the default of 3 and also governs later
			// filtering.
			pageSize = object.getData().getBannerCount();
			if (isPullDownRefresh) {
				// On refresh, the old banner header is detached before a new one is added, so
				// banners never stack; the search header stays.
				listView.removeHeaderView(focusView);
				adapter.notifyDataSetChanged();
			}
			// This call removes the banner items from temp in place. Example: with 10 items, a
			// banner count of 3, and images on items 0, 2 and 3, those three become slides and 7
			// rows are returned.
			List<Hotest> hots = filterRecommendData(temp);
			// The banner header is added only when at least one item has a non-blank image.
			if (hots != null && hots.size() > 0) {
				onRecommendHeaderViewCreate(MApplication.context);
				listView.addHeaderView(focusView);
				onRecommendHeaderViewBinder(getActivity(), hots);
			}
			LogUtil.i(TAG, "refresh " + (temp == null ? 0 : temp.size()));
		}
		return temp;
	}

	/**
	 * filter banner need show data from server responsed list;
	 * 
	 * @param data
	 *            original list
	 * @return filtered list changed on the originList
	 */
	private List<Hotest> filterRecommendData(List<Hotest> data) {
		if (data == null) {
			return null;
		}
		// filter image data
		int size = data.size();
		if (size >= pageSize) {
			size = pageSize;
		}
		List<Hotest> hot = new ArrayList<Hotest>();
		hot.clear();
		// The loop walks the list in order and takes items with a non-blank image until pageSize
		// are taken. Example: with pageSize 2 and images at indexes 1, 4 and 5, it picks 1 and 4
		// and then breaks. A pageSize of 0 or less takes nothing.
		for (Hotest hotest : data) {
			String img = hotest.getImg();
			if (img != null && img.trim().length() > 0 && hot.size() < pageSize) {
				hot.add(hotest);
				if (hot.size() == pageSize) {
					break;
				}
				LogUtil.i(TAG, "size  : " + size + "viewpageCount " + pageSize + "hot : " + hotest.getUrl());
			}
		}
		// removeAll matches by equals, so any other item equal to a picked one is also dropped
		// from the caller's list.
		data.removeAll(hot);
		return hot;
	}

	@Override
	public Type getSubType() {
		// This is the response shape that parse receives: a DataWrapper around HotestExtra.
		return new TypeToken<DataWrapper<HotestExtra>>() {
		}.getType();
	}

	@Override
	public void addHeaderView() {
		// The search header is added to the list here; the banner is only inflated here, and parse
		// adds it once data arrives.
		onSearchViewCreate();
		onRecommendHeaderViewCreate(getActivity());
	}

	private void onRecommendHeaderViewBinder(final Context context, List<Hotest> list) {
		// Each item with a non-empty image becomes one slide. Clicking a slide routes that item
		// the same way a row click does.
		for (final Hotest hotest : list) {
			if (hotest.getImg() != null && hotest.getImg().length() > 0) {
				DefaultSliderView textSliderView = new DefaultSliderView(context);
				textSliderView.image(hotest.getImg() == null ? "" : hotest.getImg())
						.setScaleType(BaseSliderView.ScaleType.Fit)
						.setOnSliderClickListener(null);
				// The image string is also stored in the slide's bundle under the key extra.
				textSliderView.getBundle()
						.putString("extra", hotest.getImg());
				textSliderView.setOnImageLoadListener(null);
				textSliderView.setListener(new DefaultSliderView.OnPagerClickListener() {
					@Override
					public void onPageClick(View v) {
						WelnoriaActionUtil.jumpWithHotest(getActivity(), hotest);
					}
				});
				mAnimCircleIndicator.addSlider(textSliderView);
			}
		}
		mAnimCircleIndicator.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Right_Bottom);

		// Auto-scroll starts only after all slides have been added.
		mAnimCircleIndicator.startAutoScroll();
	}

	private void onRecommendHeaderViewCreate(Context context) {
		focusView = LayoutInflater.from(context).inflate(R.layout.layout_recommend_posts, null);

		// ListView header rows take AbsListView.LayoutParams; here they fix the banner to a
		// computed height at full width.
		AbsListView.LayoutParams al = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, StringUtil.getRecommendBannerViewHeight(context));
		focusView.setLayoutParams(al);
		mAnimCircleIndicator = (InfiniteIndicatorLayout) focusView.findViewById(R.id.infinite_anim_circle);
	}

	private void onSearchViewCreate() {
		// The search header is added only when the list view exists, and tapping it opens the
		// search screen.
		if (listView != null) {
			View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_recommend_search, null);
			listView.addHeaderView(v);
			View search = v.findViewById(R.id.layout_search);
			search.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					JumpUtil.toActivity(getActivity(), SearchPostAndFansActivity.class, null, true, false);
				}
			});

		}
	}

	@Override
	public PullListAdapter<Hotest> getPullListAdapter() {
		// 多形布局
		adapter = new RecommendHotestAdapter(getActivity(), list, getChildFragmentManager(), DEFAULT_PAGES);
		return adapter;
	}

	@Override
	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 若不是点击底部加载更多，而是点击到具体话题页面
				if (((int) id) >= 0 && ((int) id) < list.size()) {
					if ((int) id < list.size()) {
						Hotest hotest = list.get((int) id);
						LogUtil.i(TAG, "   跳转  的   " + hotest.toString());
						WelnoriaActionUtil.jumpWithHotest(getActivity(), hotest);
					}
				}
			}

		};
	}

	@Override
	public String getUrl() {
		return "http://api.sportsforum.example/bbs/api/column/hottest";
	}

}
