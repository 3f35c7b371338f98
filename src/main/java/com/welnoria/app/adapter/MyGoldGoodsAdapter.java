/*
 * Lays out gold goods two to a row in a pull list, optionally reserving the first row for a
 * recommendation area. setRecommmendData moves up to vpSize goods from the front of the caller's
 * list into recommendGoods and inserts an empty placeholder at index 0. After that, getCount,
 * getView and setItem shift their indexing to account for the recommendation row. Tapping a goods
 * item checks login and the account's gold balance before opening the information screen with that
 * item.
 */
package com.welnoria.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.lightsky.infiniteindicator.slideview.DefaultSliderView;

import com.welnoria.app.activity.information.InformationActivity;
import com.welnoria.app.model.GoldGoods;
import com.welnoria.app.util.AccountHelper;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.util.ToastUtils;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyGoldGoodsAdapter extends PullListAdapter<GoldGoods> {
	private String TAG = "GoldGoodsAdapter";

	/*
	 * 每条item的列数
	 */
	private final int COLUMNS = 2;

	/*
	 * 推荐栏所占item数目
	 */
	private int recommend_item = 0;
	/*
	 * viewpage 页数
	 */
	private int vpSize = 3;

	/**
	 * Filled only by setRecommmendData. Whether it is empty decides if row 0 is the recommendation
	 * row and which index formula setItem uses.
	 */
	private List<GoldGoods> recommendGoods = new ArrayList<GoldGoods>() ;

	public MyGoldGoodsAdapter(Context context, List<GoldGoods> list) {
		super(context, list);
	}

	@Override
	public int getCount() {
		// When the list size equals recommend_item, that value is returned directly. This covers
		// an empty list with recommend_item 0, and a list holding only the placeholder with
		// recommend_item 1.
		if (list.size() == recommend_item) {
			return recommend_item;
		}
		if (list != null) {
			// Rounds (size + recommend_item) / COLUMNS up. Example: 6 entries plus 1 gives 7, so
			// 7/2 + 1 = 4 rows; 4 entries plus 0 gives 4/2 = 2 rows.
			return ((list.size() + recommend_item) % COLUMNS == 0 ? (list.size() + recommend_item)
					/ COLUMNS
					: (list.size() + recommend_item) / COLUMNS + 1);
		} else {
			return 0;
		}

	}

	@Override
	protected PullItemViewHolder<GoldGoods> getViewHolder(View contentView,
														  int i) {
		GoldGoodsViewHolder holder = null;
		if (contentView == null) {
			holder = new GoldGoodsViewHolder(context);
			View view = holder.getView();
			if (view != null)
				view.setTag(holder);
		} else if (contentView != null) {
			// Any other tag, including none, gets a fresh holder.
			if (contentView.getTag() instanceof  GoldGoodsViewHolder) {
				holder = (GoldGoodsViewHolder) contentView.getTag();
			} else {
				// A recycled view such as the untagged View from createRecommendView is not
				// reused. Recursing with null builds and tags a new holder.
				holder = (GoldGoodsViewHolder)getViewHolder(null, i);
			}

		}
		return holder;
	}


	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// When recommendations exist, row 0 is replaced by a plain View, so setItem is not reached
		// for row 0 in that mode.
		if (position == 0 && recommendGoods.size() > 0 ) {
			return createRecommendView();
		} else {
			return  super.getView(position, view ,viewGroup);
		}
	}

	@Override
	protected void setItem(PullItemViewHolder<GoldGoods> holder, int position) {
		// With recommendations, row p shows list indices p*2-1 and p*2. For example, row 1 shows
		// indices 1 and 2, which skips the placeholder at index 0.
		if (position > 0 && recommendGoods.size() >0) {
			GoldGoodsViewHolder goodsHolder = (GoldGoodsViewHolder) holder;
			if (position * COLUMNS - 1 < list.size()) {
				GoldGoods left = list.get(position * COLUMNS - 1);
				if (left != null) {
					goodsHolder.setGoodsImageView(context,left, goodsHolder.getIvGoldGoodsLeft());
					setTextView(goodsHolder.getTvGoldGoodsLeftName(), left.getName());
					setTextView(goodsHolder.getTvGoldGoodsLeftIntegral(), left.getGold() + "");
					setOnClickListener(goodsHolder.getTvLeftChange(),new OnGoodsClickListenter(left));
					goodsHolder.getRlGoldGoodLeftIntegral().setVisibility(View.GONE);
					goodsHolder.getTvLeftState().setVisibility(View.VISIBLE);
					goodsHolder.getRlGoldGoodLeftItem().setVisibility(View.VISIBLE);
				}
			} else {
				// INVISIBLE keeps the empty cell's space, so the other cell stays in its column.
				goodsHolder.getRlGoldGoodLeftItem().setVisibility(View.INVISIBLE);
			}

			if (position * COLUMNS < list.size()) {
				goodsHolder.getIvGoldGoodsRight().setVisibility(View.VISIBLE);
				goodsHolder.getTvGoldGoodsRightName().setVisibility(View.VISIBLE);
				GoldGoods	right = getItem(position * COLUMNS);
				if (right != null) {
					goodsHolder.setGoodsImageView(context,right, goodsHolder.getIvGoldGoodsRight());
					setTextView(goodsHolder.getTvGoldGoodsRightName(),
							right.getName());
					setTextView(goodsHolder.getTvGoldGoodsRightIntegral(), right.getGold()+"");
					setOnClickListener(goodsHolder.getTvRightChange(),new OnGoodsClickListenter(right));
					goodsHolder.getRlGoldGoodRightIntegral().setVisibility(View.GONE);
					goodsHolder.getTvRightState().setVisibility(View.VISIBLE);
					goodsHolder.getRlGoldGoodRightItem().setVisibility(
							View.VISIBLE);
				}


			} else {
				goodsHolder.getRlGoldGoodRightItem().setVisibility(
						View.INVISIBLE);
			}
		} else {
			// Without recommendations, row p shows indices p*2 and p*2+1. With 5 goods, row 2
			// shows index 4 on the left and hides the right cell.
			GoldGoodsViewHolder goodsHolder = (GoldGoodsViewHolder) holder;
			if (position * COLUMNS < list.size()) {
				GoldGoods left = list.get(position * COLUMNS);
				if (left != null) {
					goodsHolder.setGoodsImageView(context,left, goodsHolder.getIvGoldGoodsLeft());
					setTextView(goodsHolder.getTvGoldGoodsLeftName(), left.getName());
					goodsHolder.getRlGoldGoodLeftIntegral().setVisibility(View.GONE);
					goodsHolder.getTvLeftState().setVisibility(View.VISIBLE);
					goodsHolder.getRlGoldGoodLeftItem().setVisibility(
							View.VISIBLE);
				}


			} else {
				goodsHolder.getRlGoldGoodLeftItem().setVisibility(
						View.INVISIBLE);
			}

			if (position * COLUMNS + 1 < list.size()) {
				goodsHolder.getIvGoldGoodsRight().setVisibility(View.VISIBLE);
				goodsHolder.getTvGoldGoodsRightName().setVisibility(View.VISIBLE);

				GoldGoods	right = getItem(position * COLUMNS + 1);
				if (right != null) {
					goodsHolder.setGoodsImageView(context,right, goodsHolder.getIvGoldGoodsRight());
					setTextView(goodsHolder.getTvGoldGoodsRightName(),
							right.getName());
					setTextView(goodsHolder.getTvGoldGoodsRightIntegral(),
							right.getGold()+"积分");
					setOnClickListener(goodsHolder.getRlGoldGoodRightIntegral(),new OnGoodsClickListenter(right));
					goodsHolder.getRlGoldGoodRightItem().setVisibility(
							View.VISIBLE);
					goodsHolder.getTvRightState().setVisibility(View.VISIBLE);
					goodsHolder.getRlGoldGoodRightIntegral().setVisibility(View.GONE);
				}

			} else {
				goodsHolder.getRlGoldGoodRightItem().setVisibility(
						View.INVISIBLE);
			}
		}
	}

	/**
	 * Serves both list cells and slider pages, each bound to one goods item. Both kinds of click
	 * go through the same login and balance check.
	 */
	class OnGoodsClickListenter implements View.OnClickListener , DefaultSliderView.OnPagerClickListener{
		GoldGoods goldGoods;
		OnGoodsClickListenter(GoldGoods goldGoods) {
			this.goldGoods = goldGoods;
		}

		@Override
		public void onClick(View view) {
			JumpActivity(goldGoods);
		}

		@Override
		public void onPageClick(View view) {
			JumpActivity(goldGoods);
		}

		private void JumpActivity(GoldGoods goldGoods) {
			// Nothing happens when the item is null or the user is not logged in. An item priced
			// above AccountHelper.gold shows a toast instead of navigating; for example, a balance
			// of 80 against a price of 100.
			if (goldGoods != null && AccountHelper.isLogin(context)) {
				if (AccountHelper.gold < goldGoods.getGold()) {
					ToastUtils.show(context,"积分还不够哦!");
				} else {
					Bundle bundle = new Bundle();
					bundle.putSerializable("key_bean", goldGoods);
					JumpUtil.toActivity(context, InformationActivity.class,
							bundle, false,false);
				}

			}
		}
	}

	/**
	 * Mutates the caller's list. With vpSize 3 and 10 goods, the first 3 move into recommendGoods,
	 * 7 remain, and a blank GoldGoods is inserted at index 0 so list indices match the row
	 * arithmetic in setItem. A null list changes nothing. An empty list clears recommendGoods and
	 * sets recommend_item to 0.
	 */
	public void setRecommmendData(List<GoldGoods> list) {
		if (list != null) {
			int count = list.size() >= vpSize ? vpSize : list.size();
			recommendGoods.clear();
			for (int i = 0 ; i < count ; i ++) {
				// Always reads and then removes index 0, so each pass takes the next item from the
				// head of the list.
				recommendGoods.add(list.get(0));
				list.remove(0);
			}
			if (recommendGoods.size() > 0) {
				list.add(0,new GoldGoods());
			}
			recommend_item = recommendGoods.size() > 0 ? 1 : 0;
			notifyDataSetChanged();
		}
	}
	
	public int getVpSize() {
		return vpSize;
	}

	public void setVpSize(int vpSize) {
		this.vpSize = vpSize;
		// Setting 0 clears only the reserved row count. recommendGoods and any placeholder already
		// in the list are left as they are, and no refresh is triggered.
		if (vpSize == 0)
			recommend_item = 0;
	}
	
	/**
	 * Returns an empty View with no holder tag. The recommendation row has no content of its own
	 * here.
	 */
	private View createRecommendView() {
		return new View(context);
	}

}
