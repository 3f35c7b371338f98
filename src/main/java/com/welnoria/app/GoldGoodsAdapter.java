/*
 * Lays out gold goods in a list where each row shows two goods, with an optional single banner row
 * of recommended goods at the top. setRecommmendData moves up to vpSize goods from the front of
 * the shared list into recommendGoods and puts a placeholder at index 0. That lets getCount,
 * getView and setItem treat list index 0 as the banner's slot. getView serves the cached banner
 * for row 0 and passes other rows to the base adapter, whose hooks getViewHolder and setItem are
 * overridden here. List cells and banner pages both open goods through OnGoodsClickListenter.
 */
package com.welnoria.app;

import android.app.Activity;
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
import com.welnoria.app.personal.PersonalCenterHelper;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.ToastUtils;
import com.welnoria.app.view.pulllistview.PullListAdapter;
import com.welnoria.app.view.pulllistview.PullListViewViewHolder;
import com.welnoria.app.widget.FlagImageView;

import java.util.ArrayList;
import java.util.List;

public class GoldGoodsAdapter extends PullListAdapter<GoldGoods> {
	
	private String  TAG = "GoldGoodsAdapter" ;

	/**
	 * Number of list slots the banner takes: 1 while a banner is possible. setVpSize(0) sets it to
	 * 0, and nothing in this class sets it back to 1.
	 */
	private int recommend_item = 1 ;
	private final int  COLUMNS = 2 ;
	
	/**
	 * Upper limit on how many goods setRecommmendData moves into the banner; GoldGoodsFragment
	 * overwrites it with the server's banner count.
	 */
	private int vpSize = 3 ;
	/**
	 * Goods shown in the banner, already removed from list; every non-null setRecommmendData call
	 * clears and refills it.
	 */
	private List<GoldGoods>  recommendGoods = new ArrayList<GoldGoods>();
	/**
	 * Cached banner row; set to null whenever the recommended goods change, so the next getView
	 * for row 0 builds a new one.
	 */
	private View recommendView ;
	/**
	 * Indicator of the current banner, kept so its auto-scroll can be stopped before the banner is
	 * replaced.
	 */
	private InfiniteIndicatorLayout recommendIndicator ;
	
	public GoldGoodsAdapter(Context context ,List<GoldGoods> list ) {
		super(context, list);
	}
	
	public int getVpSize() {
		return vpSize;
	}

	/**
	 * A count of 0 also removes the banner slot from getCount; any other value leaves
	 * recommend_item as it was.
	 */
	public void setVpSize(int vpSize) {
		this.vpSize = vpSize;
		if(vpSize == 0){
			recommend_item = 0 ;
		}
	}

	/**
	 * Counts rows for list.size() plus the banner slot, two per row, rounded up. Example with a
	 * banner: placeholder plus 5 goods gives size 6, and (6 + 1) / 2 = 3 remainder 1, so 4 rows:
	 * banner, then indices 1-2, 3-4 and 5-6, the last with an empty right half. A list holding
	 * exactly recommend_item entries returns that count.
	 */
	public int getCount() {
		return list.size() == recommend_item ? recommend_item : (list != null ? ((list.size() + recommend_item) % COLUMNS == 0 ? (list.size() + recommend_item) / COLUMNS : (list.size() + recommend_item) / COLUMNS + 1) : 0);
	}

	@Override
	protected PullListViewViewHolder getViewHolder(View contentView) {
		GoldGoodsViewHolder viewHolder = null;
		// A fresh holder inflates its row and is stored as the view's tag, so a recycled view can
		// hand it back later.
		if (contentView == null) {
			LogUtil.i(this, "contentView.getTag() == null)");
			viewHolder = new GoldGoodsViewHolder();
			View view = viewHolder.getView();
			if (view != null) {
				view.setTag(viewHolder);
			}
		} else {
			if (contentView.getTag() instanceof GoldGoodsViewHolder) {
				viewHolder = (GoldGoodsViewHolder) contentView.getTag();
			} else if (contentView.getTag() instanceof GoldGoods) {
				viewHolder = (GoldGoodsViewHolder) getViewHolder(null);
			}
		}
		return viewHolder;
	}
	
	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		View view = null ;
		// The banner is inflated once and kept until the recommended goods change.
		if(position == 0 && recommendGoods.size() > 0){
			if(recommendView == null){
				LogUtil.i(this, "createRecommendView .. ");
				recommendView = createRecommendView();
			}
			view = recommendView;
		} else {
			// Rows other than the banner, and row 0 when there are no recommended goods, go
			// through the base adapter's recycling path.
			view = 	super.getView(position, contentView, parent) ;
		}
		return view ;
	}

	@Override
	protected void setItem(PullListViewViewHolder holder, int position) {
		// With a banner, list index 0 is the placeholder, so row p shows list indices 2p-1 and 2p;
		// for example, row 2 takes indices 3 and 4.
		if(position > 0 && recommendGoods.size() > 0){
			GoldGoodsViewHolder viewHolder = (GoldGoodsViewHolder) holder;
			if(position * 2 - 1 < list.size()){
				LogUtil.i(TAG,"position ... left   " +  ( position * 2 - 1) + "  " + list.size());
				GoldGoods goods = list.get(position * 2 - 1);
				if (goods != null) {
					setImageView(viewHolder.getIvGoldGoodsLeft(), goods.getBig());
					setTextView(viewHolder.getTvGoldGoodsLeftName(), goods.getName());
					setTextView(viewHolder.getTvGoldGoodsLeftIntegral(), goods.getGold() + "");
					// Only the gold-amount area of each half gets the click listener, not the
					// whole cell.
					setOnClickListener(viewHolder.getRlGoldGoodLeftIntegral(), new OnGoodsClickListenter(goods));
					// Visibility is reset because a recycled holder may have hidden this half for
					// a shorter row.
					viewHolder.getRlGoldGoodLeftItem().setVisibility(View.VISIBLE);
				}
			}else {
				// INVISIBLE rather than GONE keeps the empty half's space, so the remaining good
				// stays in its column.
				viewHolder.getRlGoldGoodLeftItem().setVisibility(View.INVISIBLE);
			}
			
			if (position * 2 < list.size()) {
				viewHolder.getIvGoldGoodsRight().setVisibility(View.VISIBLE);
				viewHolder.getTvGoldGoodsRightName().setVisibility(View.VISIBLE);
				LogUtil.i(TAG,"position ... right  " + ( position * 2) + "  " + list.size());
				GoldGoods goods = getItem(position * 2);
				if (goods != null) {
					setImageView(viewHolder.getIvGoldGoodsRight(), goods.getBig());
					setTextView(viewHolder.getTvGoldGoodsRightName(), goods.getName());
					setTextView(viewHolder.getTvGoldGoodsRightIntegral(), goods.getGold() + "");
					setOnClickListener(viewHolder.getRlGoldGoodRightIntegral(), new OnGoodsClickListenter(goods));
					viewHolder.getRlGoldGoodRightItem().setVisibility(View.VISIBLE);
				}
			} else {
				viewHolder.getRlGoldGoodRightItem().setVisibility(View.INVISIBLE);
			}
		}else{
			GoldGoodsViewHolder viewHolder = (GoldGoodsViewHolder) holder;
			if (position * 2 < list.size()) {
				GoldGoods goods = list.get(position * 2);
				if (goods != null) {
					setImageView(viewHolder.getIvGoldGoodsLeft(), goods.getBig());
					setTextView(viewHolder.getTvGoldGoodsLeftName(), goods.getName());
					setTextView(viewHolder.getTvGoldGoodsLeftIntegral(), goods.getGold() + "");
					setOnClickListener(viewHolder.getRlGoldGoodLeftIntegral(), new OnGoodsClickListenter(goods));
					viewHolder.getRlGoldGoodLeftItem().setVisibility(View.VISIBLE);
				}
			} else {
				viewHolder.getRlGoldGoodLeftItem().setVisibility(View.INVISIBLE);
			}

			if (position * 2 + 1 < list.size()) {
				viewHolder.getIvGoldGoodsRight().setVisibility(View.VISIBLE);
				viewHolder.getTvGoldGoodsRightName().setVisibility(View.VISIBLE);
				
				LogUtil.i(TAG,"position ... right  " + ( position * 2  + 1) + "  " + list.size());
				GoldGoods goods = getItem(position * 2 + 1);
				if (goods != null) {
					setImageView(viewHolder.getIvGoldGoodsRight(), goods.getBig());
					setTextView(viewHolder.getTvGoldGoodsRightName(), goods.getName());
					setTextView(viewHolder.getTvGoldGoodsRightIntegral(), goods.getGold() + "");
					setOnClickListener(viewHolder.getRlGoldGoodRightIntegral(), new OnGoodsClickListenter(goods));
					viewHolder.getRlGoldGoodRightItem().setVisibility(View.VISIBLE);
				}
			} else {
				viewHolder.getRlGoldGoodRightItem().setVisibility(View.INVISIBLE);
			}
		}
		
	}

	class GoldGoodsViewHolder extends PullListViewViewHolder {
		private FlagImageView ivGoldGoodsLeft;
		private FlagImageView ivGoldGoodsRight;
		private TextView tvGoldGoodsLeftName;
		private TextView tvGoldGoodsRightName;
		private TextView tvGoldGoodsLeftIntegral;
		private TextView tvGoldGoodsRightIntegral;
		private RelativeLayout rlGoldGoodLeftIntegral;
		private RelativeLayout rlGoldGoodRightIntegral;
		private RelativeLayout rlGoldGoodLeftItem ;
		private RelativeLayout rlGoldGoodRightItem ;

		/**
		 * Inflates gold_goods_item on the first call and caches references to both halves' views;
		 * later calls return the same view. The getters return null until this has run once.
		 */
		public View getView() {
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.gold_goods_item, null);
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

	/**
	 * Shared by list cells and banner pages so both follow the same rules for opening goods.
	 */
	class OnGoodsClickListenter implements View.OnClickListener , DefaultSliderView.OnPagerClickListener {

		GoldGoods  goldGoods ;
		
		OnGoodsClickListenter(GoldGoods goldGoods){
			this.goldGoods = goldGoods ;
		}
		
		@Override
		public void onClick(View v) {
			JumpActivity(goldGoods);
		}

		@Override
		public void onPageClick(View v) {
			JumpActivity(goldGoods);
		}
		
		/**
		 * Logged-out users go to the login screen. Logged-in users open the goods' information
		 * screen only when PersonalCenterHelper.gold is at least the goods' gold price; otherwise
		 * a toast is shown. A null goods does nothing when logged in. Both jumps cast context to
		 * Activity, so the adapter must be built with an Activity context.
		 */
		private void  JumpActivity(GoldGoods goldGoods){
			if (AccountHelper.isLogin()) {
				if(goldGoods != null ){
					if (PersonalCenterHelper.gold >= goldGoods.getGold()){
						JumpUtils.toInformationActivity((Activity)context, goldGoods.getId()+"");
					}else{
						ToastUtils.show(context, "积分还不够哦!");
					}
				}
			} else {
				JumpUtils.toLoginActivity2((Activity)context);
			}
		}
		
	}
	
	/**
	 * Changes the caller's list in place. With vpSize 3 and 10 goods, the first 3 move into
	 * recommendGoods and a placeholder goes in front, leaving 8 entries. If there are fewer goods
	 * than vpSize, all are moved. An empty list gets no placeholder, and a null list changes
	 * nothing and skips the refresh.
	 */
	public void setRecommmendData(List<GoldGoods> list){
		if(list != null){
			int size = list.size();
			size = size >= vpSize ? vpSize : size ;
			recommendGoods.clear();
			// The old banner's auto-scroll is stopped and the cached view dropped, so getView
			// rebuilds the banner from the new goods.
			if(recommendIndicator != null){
				recommendIndicator.stopAutoScroll();
				recommendIndicator = null ;
			}
			recommendView = null ;
			for(int i = 0 ; i < size ; i ++ ){
				// Always reads index 0, because each remove shifts the next good to the front.
				recommendGoods.add(list.get(0));
				list.remove(0);
			}
			if(recommendGoods.size() > 0){
				// The placeholder fills the banner's slot, so that setItem can map row p to
				// indices 2p-1 and 2p.
				list.add(0, new GoldGoods());
			}
			notifyDataSetChanged();
		}
	}
	
	private View  createRecommendView(){
		View view = LayoutInflater.from(context).inflate(R.layout.recomment_item_layout, null);
		InfiniteIndicatorLayout  mAnimCircleIndicator = (InfiniteIndicatorLayout) view.findViewById(R.id.infinite_anim_circle);
		mAnimCircleIndicator.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Right_Bottom);
		
		for(GoldGoods  goldGoods : recommendGoods ){
			DefaultSliderView textSliderView = new DefaultSliderView(context);
			// Goods without a big image get no slider, so the banner can show fewer pages than
			// recommendGoods holds.
			if(goldGoods.getBig() != null){
				textSliderView.image(goldGoods.getBig() == null ? "" : goldGoods.getBig()).setScaleType(BaseSliderView.ScaleType.Fit)
				.setOnSliderClickListener(null);
				textSliderView.getBundle().putString("extra",goldGoods.getBig());
				textSliderView.setListener(new OnGoodsClickListenter(goldGoods));
				mAnimCircleIndicator.addSlider(textSliderView);
			}
		}
		// The indicator is stored so setRecommmendData can stop this auto-scroll when the banner
		// is replaced.
		mAnimCircleIndicator.startAutoScroll();
		recommendIndicator = mAnimCircleIndicator ;
		// The GoldGoods tag marks this view as the banner for getViewHolder.
		view.setTag(new GoldGoods());
		return view ;
	}
	
	/**
	 * Builds a different banner on an AutoScrollViewPager backed by GoodsRecommendNewAdapter over
	 * the same recommendGoods; each call inflates a new view and nothing is cached.
	 */
	public View getRecommendView() {
		View view = LayoutInflater.from(context).inflate(R.layout.hotest_item_focus, null);
		final AutoScrollViewPager vp = (AutoScrollViewPager) view.findViewById(R.id.hotest_focus_viewpager);
		GoodsRecommendNewAdapter adapter = new GoodsRecommendNewAdapter(context, recommendGoods);
		vp.setAdapter(adapter);
		vp.setOffscreenPageLimit(4);
		vp.setCurrentItem(0, true);
		vp.startAutoScroll(1000);
		vp.setCycle(true);
		vp.setInterval(2000);
		vp.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			/**
			 * Wraps the padding pages at both ends around to the real first and last pages.
			 */
			@Override
			public void onPageSelected(int position) {
				// If the pager holds 3 goods plus one padding page at each end (pages 0 to 4),
				// selecting 0 jumps to 3 and selecting 4 jumps to 1. The jump has no animation, so
				// the loop appears continuous.
				int index = position;
				if (position == 0) {
					index = recommendGoods.size();
				} else if (position == recommendGoods.size() + 1) {
					index = 1;
				}
				if (position != index) {
					vp.setCurrentItem(index, false);
				}
			}
		});
		return view;
	}
	

}
