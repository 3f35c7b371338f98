/*
 * Shows gold-exchange goods in a pull-to-refresh list, two goods per row, and can also build two
 * kinds of auto-scrolling carousel views from a separate recommended-goods list. getCount turns
 * the item count into a row count. getViewHolder reuses a row holder stored in a view's tag, or
 * builds a new one. setItem maps row p to the items at 2p and 2p+1. Views built by
 * createRecommendView carry a GoldGoods tag rather than a holder, so getViewHolder will not reuse
 * them as rows. Every click listener wraps a single good in OnGoodsClickListenter.
 */
package com.welnoria.app;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;
import cn.lightsky.infiniteindicator.slideview.BaseSliderView;
import cn.lightsky.infiniteindicator.slideview.DefaultSliderView;
import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.welnoria.app.model.GoldGoods;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.view.pulllistview.PullListAdapter;
import com.welnoria.app.view.pulllistview.PullListViewViewHolder;
import com.welnoria.app.widget.FlagImageView;

import java.util.ArrayList;
import java.util.List;

/*
 * 我的页中金币商品Adapter
 */
public class MyGoldGoodsAdapter extends PullListAdapter<GoldGoods> {
	/**
	 * Log tag passed to LogUtil in setItem.
	 */
	private String TAG = "GoldGoodsAdapter";
	private List<GoldGoods> recommendGoods;// 轮播图数据
	private final int RECOMMEND_ITEM = 1;
	/**
	 * getCount divides by this value, but setItem indexes with the literal 2, so the two must
	 * change together.
	 */
	private final int COLUMNS = 2;// 每行显示的奖品数量
	private final int RECOMMEND_PAGE_SIZE = 3;

	public MyGoldGoodsAdapter(Context activity, List<GoldGoods> list) {
		super(activity, list);
		// Starts empty; createRecommendView and getRecommendView both read whatever this list
		// holds when they are called.
		recommendGoods = new ArrayList<GoldGoods>();
	}

	@Override
	public int getCount() {
		// Ceiling division: 5 goods give (5+1)/2 = 3 rows, 4 give 2 rows, and 0 give 0 rows.
		int temp = (list.size() + COLUMNS - 1) / COLUMNS;// 向上取整
		return temp;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.welnoria.app.view.pulllistview.PullListAdapter#getViewHolder(android
	 * .view.View)
	 */
	@Override
	protected PullListViewViewHolder getViewHolder(View contentView) {
		GoldGoodsViewHolder viewHolder = null;
		// A new holder inflates its layout inside getView, and the holder is stored as that view's
		// tag so a recycled view can hand it back later.
		if (contentView == null) {// 首次加载
			LogUtil.i(this, "contentView.getTag() == null)");
			viewHolder = new GoldGoodsViewHolder();
			if (viewHolder.getView() != null) {
				viewHolder.getView().setTag(viewHolder);
			}
		} else {// 更新
			if (contentView.getTag() instanceof GoldGoodsViewHolder) {
				viewHolder = (GoldGoodsViewHolder) contentView.getTag();
			} else if (contentView.getTag() instanceof GoldGoods) {
				viewHolder = (GoldGoodsViewHolder) getViewHolder(null);
			}
		}
		// Stays null when the recycled view's tag is neither a holder nor a GoldGoods.
		return viewHolder;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.welnoria.app.view.pulllistview.PullListAdapter#getView(int,
	 * android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(position, convertView, parent);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.welnoria.app.view.pulllistview.PullListAdapter#setItem(com.welnoria.app.
	 * view.pulllistview.PullListViewViewHolder, int)
	 */
	@Override
	protected void setItem(PullListViewViewHolder holderView, int position) {
		GoldGoodsViewHolder viewHolder = (GoldGoodsViewHolder) holderView;
		// Row p shows items 2p and 2p+1. With 5 goods, row 2 shows index 4 on the left and hides
		// the right slot, because 5 is not less than 5.
		if (position * 2 < list.size()) {
			LogUtil.i(TAG, "position ... left   " + position * 2 + "  " + list.size());
			final GoldGoods goldGoodsLeft = list.get(position * 2);
			// A null element leaves the slot's visibility and content exactly as the recycled view
			// last had them.
			if (goldGoodsLeft != null){
				setImageView(viewHolder.getIvGoldGoodsLeft(), goldGoodsLeft.getBig());
				setTextView(viewHolder.getTvGoldGoodsLeftName(), goldGoodsLeft.getName());
				setTextView(viewHolder.getTvGoldGoodsLeftIntegral(), goldGoodsLeft.getGold() + "");
				// A new listener is attached on each binding, so the click always refers to the
				// good currently shown in this slot.
				setOnClickListener(viewHolder.getRlGoldGoodLeftIntegral(), new MyGoldGoodsAdapter.OnGoodsClickListenter(goldGoodsLeft));
				viewHolder.getRlGoldGoodLeftItem().setVisibility(View.VISIBLE);
			}
			
		} else {
			// INVISIBLE keeps the slot's space, so a lone item in the last row stays in its left
			// column instead of stretching.
			viewHolder.getRlGoldGoodLeftItem().setVisibility(View.INVISIBLE);
		}
		if (position * 2 + 1 < list.size()) {
			// These two are set visible again explicitly before the right slot is filled.
			viewHolder.getIvGoldGoodsRight().setVisibility(View.VISIBLE);
			viewHolder.getTvGoldGoodsRightName().setVisibility(View.VISIBLE);
			LogUtil.i(TAG, "position ... right  " + (position * 2 + 1) + "  " + list.size());
			final GoldGoods goldGoodsRight = getItem(position * 2 + 1);
			if (goldGoodsRight != null) {
				setImageView(viewHolder.getIvGoldGoodsRight(), goldGoodsRight.getBig());
				setTextView(viewHolder.getTvGoldGoodsRightName(), goldGoodsRight.getName());
				setTextView(viewHolder.getTvGoldGoodsRightIntegral(), goldGoodsRight.getGold() + "");
				setOnClickListener(viewHolder.getRlGoldGoodRightIntegral(), new MyGoldGoodsAdapter.OnGoodsClickListenter(goldGoodsRight));
				viewHolder.getRlGoldGoodRightItem().setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.getRlGoldGoodRightItem().setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * 设置推荐属性
	 * 
	 * @return
	 */
	private View createRecommendView() {
		// Inflated without a parent, so the caller decides where this view is attached.
		View rootView = LayoutInflater.from(context).inflate(R.layout.recomment_item_layout, null);

		InfiniteIndicatorLayout mAnimCircleIndicator = (InfiniteIndicatorLayout) rootView.findViewById(R.id.infinite_anim_circle);
		mAnimCircleIndicator.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Right_Bottom);
		for (GoldGoods gg : recommendGoods) {
			DefaultSliderView textSliderView = new DefaultSliderView(context);
			// The image comes from the good's getBig value, which is also stored in the slider's
			// bundle under "extra".
			textSliderView.image(gg.getBig()).setScaleType(BaseSliderView.ScaleType.Fit).setOnSliderClickListener(null);
			textSliderView.getBundle().putString("extra", gg.getBig());
			textSliderView.setListener(new OnGoodsClickListenter(gg));

			mAnimCircleIndicator.addSlider(textSliderView);
		}
		
		// Auto-scroll starts only after all sliders have been added.
		mAnimCircleIndicator.startAutoScroll();
		// This tag is what getViewHolder checks to avoid reusing the view as a goods row.
		rootView.setTag(new GoldGoods());// 设置默认值即可
		return rootView;
	}

	/**
	 * Builds a cycling ViewPager over recommendGoods, with GoodsRecommendNewAdapter supplying the
	 * pages.
	 */
	public View getRecommendView() {
		View convertView = LayoutInflater.from(context).inflate(R.layout.hotest_item_focus, null);
		final AutoScrollViewPager vp = (AutoScrollViewPager) convertView.findViewById(R.id.hotest_focus_viewpager);
		GoodsRecommendNewAdapter tempAdapter = new GoodsRecommendNewAdapter(context, recommendGoods);
		vp.setAdapter(tempAdapter);
		vp.setOffscreenPageLimit(4);
		vp.setCurrentItem(0, true);
		vp.startAutoScroll(1000);
		vp.setCycle(true);
		vp.setInterval(2000);
		vp.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);
		// 滑动监听
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			public void onPageSelected(int position) {
				int newPosition = position;
				// Positions 0 and size+1 are redirected. With 3 goods, selecting page 0 jumps to 3
				// and selecting page 4 jumps to 1.
				if (position == 0) {
					newPosition = recommendGoods.size();
				} else if (position == recommendGoods.size() + 1) {
					newPosition = 1;
				}
				if (position != newPosition) {// 轮
					// Without animation, so the jump is not visible; pages already in range are
					// not reset.
					vp.setCurrentItem(newPosition, false);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		return convertView;
	}

	/**
	 * 点击轮播图片
	 */
	class OnGoodsClickListenter implements View.OnClickListener, DefaultSliderView.OnPagerClickListener {
		GoldGoods goldGoods;

		OnGoodsClickListenter(GoldGoods goldGoods) {
			this.goldGoods = goldGoods;
		}

		@Override
		public void onClick(View v) {
			JumpActivity();
		}

		@Override
		public void onPageClick(View v) {
			JumpActivity();
		}

		private void JumpActivity() {
		}

	}

	/**
	 * Its field getters return null until getView has run, which is the point where the layout is
	 * inflated and the children are looked up.
	 */
	class GoldGoodsViewHolder extends PullListViewViewHolder {

		private FlagImageView ivGoldGoodsLeft;//商品图片
		private FlagImageView ivGoldGoodsRight;
		private TextView tvGoldGoodsLeftName;//左侧商品名字
		private TextView tvGoldGoodsRightName;
		private TextView tvGoldGoodsLeftIntegral;//兑换积分
		private TextView tvGoldGoodsRightIntegral;
		private RelativeLayout rlGoldGoodLeftIntegral;//兑换积分的容器
		private RelativeLayout rlGoldGoodRightIntegral;
		private RelativeLayout rlGoldGoodLeftItem;//单项的容器
		private RelativeLayout rlGoldGoodRightItem;
		@Override
		public View getView() {
			// Inflates and looks up the child views only once; later calls return the same view.
			if (view == null) {
				view = LayoutInflater.from(MyGoldGoodsAdapter.this.context).inflate(R.layout.gold_goods_item, null);
				ivGoldGoodsLeft = (FlagImageView) view.findViewById(R.id.gold_goods_left_iv);
				ivGoldGoodsRight = (FlagImageView) view.findViewById(R.id.gold_goods_right_iv);
				tvGoldGoodsLeftName = (TextView) view.findViewById(R.id.gold_goods_left_tv);
				tvGoldGoodsRightName = (TextView) view.findViewById(R.id.gold_goods_right_tv);
				tvGoldGoodsLeftIntegral = (TextView) view.findViewById(R.id.gold_goods_left_integral_tv);
				tvGoldGoodsRightIntegral = (TextView) view.findViewById(R.id.gold_goods_right_integral_tv);
				rlGoldGoodLeftIntegral = (RelativeLayout) view.findViewById(R.id.gold_goods_left_integral_rl);
				rlGoldGoodRightIntegral = (RelativeLayout) view.findViewById(R.id.gold_goods_right_integral_rl);
				rlGoldGoodLeftItem = (RelativeLayout) view.findViewById(R.id.gold_goods_item_left_rl);
				rlGoldGoodRightItem = (RelativeLayout) view.findViewById(R.id.gold_goods_item_right_rl);
			}
			return view;
		}

		public FlagImageView getIvGoldGoodsLeft() {
			return ivGoldGoodsLeft;
		}

		public FlagImageView getIvGoldGoodsRight() {
			return ivGoldGoodsRight;
		}

		public TextView getTvGoldGoodsLeftName() {
			return tvGoldGoodsLeftName;
		}

		public RelativeLayout getRlGoldGoodLeftIntegral() {
			return rlGoldGoodLeftIntegral;
		}

		public RelativeLayout getRlGoldGoodRightIntegral() {
			return rlGoldGoodRightIntegral;
		}

		public TextView getTvGoldGoodsRightName() {
			return tvGoldGoodsRightName;
		}

		public TextView getTvGoldGoodsLeftIntegral() {
			return tvGoldGoodsLeftIntegral;
		}

		public RelativeLayout getRlGoldGoodLeftItem() {
			return rlGoldGoodLeftItem;
		}

		public RelativeLayout getRlGoldGoodRightItem() {
			return rlGoldGoodRightItem;
		}

		public TextView getTvGoldGoodsRightIntegral() {
			return tvGoldGoodsRightIntegral;
		}

	}
}
