/*
 * Lays out points-shop goods two per row, with an optional recommendation row at the top.
 * setRecommmendData moves up to vpSize goods out of the given list into recommendGoods and inserts
 * an empty GoldGoods entry at index 0. While recommendGoods is non-empty, getCount counts one
 * extra slot, getView returns a separate view for row 0, and setItem shifts its item indices past
 * that entry. Each shown item gets a click listener that checks login and the points balance
 * before opening the detail screen.
 */
package com.welnoria.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.lightsky.infiniteindicator.slideview.DefaultSliderView;

import com.welnoria.app.activity.information.InformationActivity;
import com.welnoria.app.activity.user.LoginActivity;
import com.welnoria.app.model.GoldGoods;
import com.welnoria.app.util.AccountHelper;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.util.ToastUtils;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.util.ArrayList;
import java.util.List;

public class GoldGoodsAdapter extends PullListAdapter<GoldGoods> {

	private String TAG = GoldGoodsAdapter.class.getSimpleName();
	
	/**
	 * getCount divides by this, but setItem's indices use a literal 2, so changing this value
	 * alone makes the two disagree.
	 */
	private final int COLUMNS = 2;
	/**
	 * getCount recomputes this on every call: 1 when recommendations exist, else 0.
	 */
	private int recommend_item = 0;
	/**
	 * Upper bound on how many goods setRecommmendData moves into the recommendation row.
	 */
	private int vpSize = 3;
	private List<GoldGoods> recommendGoods;

	public GoldGoodsAdapter(Context context, List<GoldGoods> listData) {
		super(context, listData);
		recommendGoods = new ArrayList<GoldGoods>();

	}

	@Override
	public int getCount() {
		
		recommend_item = recommendGoods.size() > 0 ? 1 : 0;
		
		// If the list holds only the index-0 entry with recommendations present, the count is that
		// single row. If the list is empty with no recommendations, the count is zero.
		if(list.size() == recommend_item){
			return recommend_item;
		}else if (list != null) {
			// Rows are (list + 1 when recommendations exist) / 2, rounded up. For example, 7 + 1
			// gives 8 / 2 = 4 rows, and 6 + 1 gives 7 / 2 + 1 = 4 rows.
			if ((list.size() + recommend_item) % COLUMNS == 0) {
				return (list.size() + recommend_item) / COLUMNS;
			} else {
				return (list.size() + recommend_item) / COLUMNS + 1;
			}
		}
		return 0;
	}

	@Override
	protected PullItemViewHolder<GoldGoods> getViewHolder(View convertView, int position) {
		
		GoldGoodsViewHolder holder = null;
		if (convertView == null) {
			holder = new GoldGoodsViewHolder(context);
			View view = holder.getView();
			if (view != null) {
				view.setTag(holder);
			}
		} else {
			// Row 0 with recommendations comes from createRecommendView and has no holder tag. A
			// recycled view of that kind therefore makes this method build a fresh holder by
			// calling itself with a null convertView.
			if(convertView.getTag() instanceof GoldGoodsViewHolder){
				holder = (GoldGoodsViewHolder) convertView.getTag();
			}else{
				holder = (GoldGoodsViewHolder) getViewHolder(null, position);
			}
		}
		return holder;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// This path skips the holder and convertView entirely and creates a new view on each call.
		if(position == 0 && recommendGoods.size() > 0){
			return createRecommendView();
		
		}else{
			
			return super.getView(position, convertView, parent);
		}
	}

	@Override
	protected void setItem(final PullItemViewHolder<GoldGoods> holder, int position) {
		
		// Here row 0 is the recommendation row and index 0 is the inserted entry, so row p reads
		// items 2(p-1)+1 and 2(p-1)+2. Row 1 shows items 1 and 2, and row 2 shows items 3 and 4.
		if(position > 0 && recommendGoods.size() > 0){
			
			GoldGoodsViewHolder goldGoodsViewHolder = (GoldGoodsViewHolder) holder;
			int pos = position-1;
			
			// A missing left or right item hides its half with INVISIBLE rather than GONE, so the
			// empty half still takes its space in the row.
			if(pos*2+1 < list.size()){
				GoldGoods goldGoods =  list.get(pos*2+1);
				if(goldGoods != null){
					goldGoodsViewHolder.setGoodsImageView(context, goldGoods, goldGoodsViewHolder.getIvGoldGoodsLeft());
					setTextDefault(goldGoodsViewHolder.getTvGoldGoodsLeftName(), goldGoods.getName());
					setTextDefault(goldGoodsViewHolder.getTvGoldGoodsLeftIntegral(), String.valueOf(goldGoods.getGold()));
					// In this branch the listener goes on the exchange text, and the points show
					// as a bare number.
					setOnClickListener(goldGoodsViewHolder.getTvLeftChange(), new OnGoodsClickListenter(goldGoods));
					goldGoodsViewHolder.getRlGoldGoodLeftItem().setVisibility(View.VISIBLE);
				}
			}else{
				goldGoodsViewHolder.getRlGoldGoodLeftItem().setVisibility(View.INVISIBLE);
			}
			if(pos*2+2 < list.size()){
				
				goldGoodsViewHolder.getIvGoldGoodsRight().setVisibility(View.VISIBLE);
				goldGoodsViewHolder.getTvGoldGoodsRightName().setVisibility(View.VISIBLE);
				GoldGoods goodsRight = getItem(pos*2+2);
				
				if(goodsRight != null){
					goldGoodsViewHolder.setGoodsImageView(context, goodsRight, goldGoodsViewHolder.getIvGoldGoodsRight());
					setTextDefault(goldGoodsViewHolder.getTvGoldGoodsRightName(), goodsRight.getName());
					setTextDefault(goldGoodsViewHolder.getTvGoldGoodsRightIntegral(), String.valueOf(goodsRight.getGold()));
					setOnClickListener(goldGoodsViewHolder.getTvRightChange(), new OnGoodsClickListenter(goodsRight));
					goldGoodsViewHolder.getRlGoldGoodRightItem().setVisibility(View.VISIBLE);
				}
				
			}else{
				goldGoodsViewHolder.getRlGoldGoodRightItem().setVisibility(View.INVISIBLE);
			}
			
		
		}else{
			
			// Without recommendations, row p reads items 2p and 2p+1. Row 0 shows items 0 and 1,
			// and with five items row 2 shows item 4 alone.
			GoldGoodsViewHolder goldGoodsViewHolder = (GoldGoodsViewHolder) holder;
			
			if(position*2 < list.size()){
				
				GoldGoods goodsLeft = list.get(position*2);
				if(goodsLeft != null){
					goldGoodsViewHolder.setGoodsImageView(context, goodsLeft, goldGoodsViewHolder.getIvGoldGoodsLeft());
					setTextDefault(goldGoodsViewHolder.getTvGoldGoodsLeftName(), goodsLeft.getName());
					setTextDefault(goldGoodsViewHolder.getTvGoldGoodsLeftIntegral(), goodsLeft.getGold() + "积分");
					// Here the listener goes on the points area, and the points text gets a points
					// suffix.
					setOnClickListener(goldGoodsViewHolder.getRlGoldGoodLeftIntegral(), new OnGoodsClickListenter(goodsLeft));
					goldGoodsViewHolder.getRlGoldGoodLeftItem().setVisibility(View.VISIBLE);
				}
				
			}else{
				goldGoodsViewHolder.getRlGoldGoodLeftItem().setVisibility(View.INVISIBLE);
			}
			
			if(position*2+1 < list.size()){
				
				goldGoodsViewHolder.getIvGoldGoodsRight().setVisibility(View.VISIBLE);
				goldGoodsViewHolder.getTvGoldGoodsRightName().setVisibility(View.VISIBLE);
				GoldGoods goodsRight = getItem(position*2+1);
				
				if(goodsRight != null){
					goldGoodsViewHolder.setGoodsImageView(context, goodsRight, goldGoodsViewHolder.getIvGoldGoodsRight());
					setTextDefault(goldGoodsViewHolder.getTvGoldGoodsRightName(), goodsRight.getName());
					
					setTextDefault(goldGoodsViewHolder.getTvGoldGoodsRightIntegral(), goodsRight.getGold() + "积分");
					setOnClickListener(goldGoodsViewHolder.getRlGoldGoodRightIntegral(), new OnGoodsClickListenter(goodsRight));
					goldGoodsViewHolder.getRlGoldGoodRightItem().setVisibility(View.VISIBLE);
				}
				
			}else{
				goldGoodsViewHolder.getRlGoldGoodRightItem().setVisibility(View.INVISIBLE);
			}
		}
		
	}

	/**
	 * One listener per shown item, serving both plain clicks and slider page clicks through the
	 * same checks.
	 */
	class OnGoodsClickListenter implements View.OnClickListener, DefaultSliderView.OnPagerClickListener {

		GoldGoods goldGoods;

		OnGoodsClickListenter(GoldGoods good) {
			this.goldGoods = good;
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
		 * A null item does nothing, and a logged-out user goes to LoginActivity. If the balance in
		 * AccountHelper.gold is below the item's price, a toast is shown. Otherwise the item is
		 * passed as a Serializable under key_bean to InformationActivity.
		 */
		private void JumpActivity(GoldGoods goldGoods) {
			
			if(goldGoods != null){
				if(AccountHelper.isLogin(context)){
					if(AccountHelper.gold < goldGoods.getGold()){
						LogUtil.i(this, "AccountHelper.gold "+AccountHelper.gold);
						ToastUtils.show(context, "积分还不够哦!");
					}else{
						Bundle extras = new Bundle();
						extras.putSerializable("key_bean", goldGoods);
						JumpUtil.toActivity(context, InformationActivity.class, extras, false, false);
					}
				}else{
					JumpUtil.toActivity(context, LoginActivity.class, null, false, false);
				}
			}
		}
	}
	
	/**
	 * Changes the caller's list: the first min(size, vpSize) goods are taken off its front. With
	 * vpSize 3 and five goods, three go to recommendGoods and two stay, behind the new index-0
	 * entry. A null list is ignored, and an empty list clears the recommendations.
	 */
	public void setRecommmendData(List<GoldGoods> goods){
		if(goods != null){
			int size = goods.size();
			int coutRecommmend = size >= vpSize ? vpSize : size;
			recommendGoods.clear();
			for(int i = 0; i<coutRecommmend;i++){
				recommendGoods.add(goods.get(0));
				goods.remove(0);
			}
			if(recommendGoods.size() > 0){
				// placeholder entry for the recommendation row
				goods.add(0, new GoldGoods());
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Converts dp to pixels, rounding to nearest by adding 0.5 before truncating. For example, 3dp
	 * at density 1.5 is 4.5, and adding 0.5 gives 5.
	 */
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public int getVpSize() {
		return vpSize;
	}

	public void setVpSize(int vpSize) {
		this.vpSize = vpSize;
		// The cleared recommend_item lasts only until the next getCount, which derives it from
		// recommendGoods again.
		if(vpSize ==0){
			recommend_item=0;
		}
	}
	
	/**
	 * Returns an empty View with no holder tag.
	 */
	private View createRecommendView(){
		
		return new View(context);
	}
}
