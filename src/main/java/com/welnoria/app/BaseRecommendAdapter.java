/*
 * Supplies a ViewPager with a fixed pool of pre-inflated image pages and a generic data list that
 * subclasses fill through initListData. The constructor inflates five placeholder pages before any
 * data is bound, and getCount reports two extra pages whenever more than one item exists.
 */
package com.welnoria.app;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welnoria.app.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用 类型 viewpager 适配器
 * 
 * @param <T>
 */
public abstract class BaseRecommendAdapter<T> extends PagerAdapter {
	private String TAG = "BaseRecommendAdapter";
	public List<T> list = new ArrayList<T>();
	private final int PAGER_FIRST_LAST = 2;
	public final int PAGERCOUNT = 3;
	private String titles[];
	public int viewSize;
	/**
	 * Page views built once in initPages and looked up by pager position in destroyItem.
	 */
	public List<View> views = new ArrayList<View>();

	protected LayoutInflater inflater;

	protected Context context;

	public BaseRecommendAdapter(Context context, List<T> list) {
		LogUtil.i(TAG,"BaseRecommendAdapter  construct");
		this.list =list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.viewSize = 5;
		initPages(viewSize);
	}
	
	abstract public void initListData();

	public void setData(List<T> data) {
		this.list = data;
	}

	/**
	 * 如果前后 是 0 or max 得加前后pager
	 */
	public int getCount() {
		// Example: three items give 3 + 2 = 5 pages; one item stays at 1, and a null or empty list
		// gives 0.
		int size = list == null ? 0 : list.size();
		if (size > 1)
			size += PAGER_FIRST_LAST;
		return size;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	private void initPages(int pageSize) {
		for (int i = 0; i < pageSize; i++) {
			View view = inflater.inflate(R.layout.hot_viewpager_item, null);
			((ImageView) view.findViewById(R.id.hot_viewpager_iv))
					.setImageResource(R.drawable.thumbnails_default);
			views.add(view);
		}
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every page as changed, so notifyDataSetChanged
		// rebuilds all of them.
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return (titles != null) ? titles[position] : "热门推荐";
	}

}
