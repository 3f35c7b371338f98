/*
 * Feeds a pull-to-refresh list of hottest-feed entries. The first few entries that carry an image
 * become an auto-scrolling banner at the top, and every other entry is drawn by its numeric type.
 * The fragment calls setRecommendData after a load. That call moves the banner entries out of the
 * shared list into hot and puts an empty placeholder at index 0. getView then draws the banner at
 * position 0 while hot is not empty, builds each other row fresh, and decodes an entry's data JSON
 * with Gson into the matching model.
 */
package com.welnoria.app.dynamic.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;
import cn.lightsky.infiniteindicator.slideview.BaseSliderView;
import cn.lightsky.infiniteindicator.slideview.DefaultSliderView;

import com.google.gson.Gson;
import com.welnoria.app.R;
import com.welnoria.app.model.Match;
import com.welnoria.app.model.GroupGame;
import com.welnoria.app.model.Hotest;
import com.welnoria.app.model.Post;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.WelnoriaAciontUtil;
import com.welnoria.app.util.StringUtil;
import com.welnoria.app.view.pulllistview.PullListAdapter;
import com.welnoria.app.view.pulllistview.PullListViewViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HotestStandpointListUpgradeAdapter extends PullListAdapter<Hotest>{
	private String TAG = "HotestStandpointListUpgradeAdapter";

	private Context context;
	/**
	 * Upper bound on banner slides; the constructor value replaces this default, and the fragment
	 * overwrites it with the server's banner count.
	 */
	private int viewPageCount = 3;
	/**
	 * Entries taken out of the list for the banner; cleared and refilled on each setRecommendData
	 * call, then read by getView and getRecommendView.
	 */
	private List<Hotest> hot = new ArrayList<>();
	/**
	 * Indicator of the most recently built banner, kept so its auto-scroll can be stopped when a
	 * newer banner replaces it.
	 */
	private InfiniteIndicatorLayout recommendIndicator;

	private Gson gson ;
	
	public HotestStandpointListUpgradeAdapter(Context context,List<Hotest> list,FragmentManager fm,int viewPageCount) {
		super(context,list);
		this.context=context;
		this.viewPageCount = viewPageCount;
		 gson = new Gson();
	}

	@Override
	protected PullListViewViewHolder getViewHolder(View convertView) {
		return null;
	}

	@Override
	protected void setItem(PullListViewViewHolder viewHolder, int position) {

	}

	/**
	 * Changes recommendList in place; the fragment passes the same list it gave the constructor.
	 * Example with viewPageCount 3 and entries A(img), B(blank img), C(img), D(img), E(img): hot
	 * becomes A, C, D and the list becomes placeholder, B, E. A null list does nothing. If no
	 * entry has an image, nothing is removed or inserted, and position 0 renders as an ordinary
	 * row.
	 */
	public void setRecommendData(List<Hotest> recommendList){
		if(recommendList!=null){
			int size = recommendList.size();
			size = size>=viewPageCount?viewPageCount:size;
			hot.clear();
			//推荐图不能为空
			LogUtil.i(TAG,"size  : "+size+"viewpageCount "+viewPageCount);
			for (Hotest hotest:recommendList){
				// A cap of zero or less breaks at once and leaves hot empty.
				if (hot.size() >= viewPageCount){
					break;
				}
				String img = hotest.getImg();
				// Entries whose image is null or only whitespace stay in the list as ordinary
				// rows.
				if (img != null && img.trim().length() > 0){
					hot.add(hotest);
					if (hot.size() ==viewPageCount){
						break;
					}
				}
			}


			// Removal goes by Hotest equality, so banner entries do not show again as rows under
			// the banner.
			recommendList.removeAll(hot);

			LogUtil.i(TAG,hot.size()+" -- > "+hot.toString());

			if (hot.size() >0) {
				Hotest hotest = new Hotest();
				// The blank placeholder holds index 0 for the banner, so the remaining entries
				// start at position 1.
				recommendList.add(0, hotest);
			}
			notifyDataSetChanged();
		}
	}


	/**
	 * Builds a new banner each time position 0 is drawn, with one slide per hot entry that has a
	 * non-empty image; the width fills the list and the height comes from StringUtil.
	 */
	private View getRecommendView() {



		View view = LayoutInflater.from(context).inflate(R.layout.recomment_item_layout, null);
		AbsListView.LayoutParams al = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				StringUtil.getRecommendBannerViewHeight(context));
		view.setLayoutParams(al);
		InfiniteIndicatorLayout mAnimCircleIndicator = (InfiniteIndicatorLayout) view.findViewById(R.id.infinite_anim_circle);
		// Stops the old banner's auto-scroll before its reference is replaced, so only the newest
		// banner keeps scrolling.
		if (recommendIndicator != null) {
			recommendIndicator.stopAutoScroll();
		}
		recommendIndicator = mAnimCircleIndicator;
		DefaultSliderView textSliderView;
		for (final Hotest hotest : hot) {
			if(hotest.getImg()!=null && hotest.getImg().length()>0){
				textSliderView = new DefaultSliderView(context);
				textSliderView.image(hotest.getImg()==null?"":hotest.getImg()).setScaleType(BaseSliderView.ScaleType.Fit)
						.setOnSliderClickListener(
								new BaseSliderView.OnSliderClickListener() {
									@Override
									public void onSliderClick(BaseSliderView slider) {
										LogUtil.i(this,"BaseSliderView 监听到点击咯   ");
									}
								});
				textSliderView.getBundle().putString("extra",hotest.getImg());
				textSliderView.setOnImageLoadListener(null);
				textSliderView.setListener(new DefaultSliderView.OnPagerClickListener() {
					@Override
					public void onPageClick(View v) {
						// The cast requires the adapter's context to be an Activity.
						WelnoriaAciontUtil.jumpWithActionName((Activity) context,
								hotest);
					}
				});
				mAnimCircleIndicator.addSlider(textSliderView);
			}
		}
		mAnimCircleIndicator.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Right_Bottom);
		mAnimCircleIndicator.startAutoScroll();
		return view;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v;


		// Position 0 is the banner only while hot holds entries; otherwise index 0 is an ordinary
		// entry.
		if(position==0 && hot.size()>0) {
			v = getRecommendView();
		}else {
			final Hotest hotest = getItem(position);
			// Codes come from HotestType. Each branch decodes data into its own model, except
			// Square and Link, which size and show the entry's own image.
			int type = list.get(position).getType();
			if (type == HotestStandpointListUpgradeFragment.HotestType.StandpointPost.getCode()) {
				Post post = gson.fromJson(hotest.getData(),Post.class);
				StandpointUpgradeItemViewHolder standpointItemViewHolder = new StandpointUpgradeItemViewHolder(context);
				v = standpointItemViewHolder.getView();
				standpointItemViewHolder.bindItemView(post, position, null);
			} else if (type == HotestStandpointListUpgradeFragment.HotestType.GroupGame.getCode()) {
				GroupGame groupGame = gson.fromJson(hotest.getData(),GroupGame.class);
				
				HotGroupGameViewHolder gameViewHolder = new HotGroupGameViewHolder(context);
				v = gameViewHolder.getView();
				gameViewHolder.getTvTitle().setText(groupGame.getTitle());
				gameViewHolder.getTvSummary().setText(groupGame.getSummary());
				gameViewHolder.getTvInvalid().setText(groupGame.getInvalid()+ "");
				// Width and height are derived from the window width and the image value; the cast
				// expects the image's layout params to be RelativeLayout params.
				int[] imageWH = StringUtil.getIamgeViewSizeByWindowWidth(context, groupGame.getImg());
				RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams)gameViewHolder.getIvGroupGame().getLayoutParams();
				rl.width = imageWH[0];
				rl.height = imageWH[1];
				gameViewHolder.getIvGroupGame().setLayoutParams(rl);
				gameViewHolder.getIvGroupGame().setScaleType(ImageView.ScaleType.FIT_XY);
				setRoundImageView(gameViewHolder.getIvGroupGame(), groupGame.getImg());
			} else if (type == HotestStandpointListUpgradeFragment.HotestType.Match.getCode()) {
				HotMatchHolder matchViewHolder = new HotMatchHolder();
				matchViewHolder.initView(context, R.layout.hot_match_item);
				Match matchUpgrade = gson.fromJson(hotest.getData(), Match.class);
				v = matchViewHolder.getLayoutRoot();
				matchViewHolder.setView(matchUpgrade);
			} else if (type == HotestStandpointListUpgradeFragment.HotestType.Square.getCode()) {
				
				HotLinkViewHolder lv = new HotLinkViewHolder(context);
				v = lv.getView();
				int[] imageWH = StringUtil.getIamgeViewSizeByWindowWidth(context, hotest.getImg());
				LogUtil.i(TAG," w "+imageWH[0] +"  h "+imageWH[1]);
				android.widget.LinearLayout.LayoutParams ll = (android.widget.LinearLayout.LayoutParams)lv.getIvImg().getLayoutParams();
				ll.width = imageWH[0];
				ll.height = imageWH[1];
				lv.getIvImg().setLayoutParams(ll);
				lv.getIvImg().setScaleType(ImageView.ScaleType.FIT_XY);
				setRoundImageView(lv.getIvImg(), hotest.getImg());
			} else if (type == HotestStandpointListUpgradeFragment.HotestType.Associations.getCode()) {
				// Association entries and the unknown code render as an empty View.
				v = new View(context);
			} else if (type == HotestStandpointListUpgradeFragment.HotestType.Link.getCode()) {
				HotLinkViewHolder lv = new HotLinkViewHolder(context);
				v = lv.getView();
				int[] imageWH = StringUtil.getIamgeViewSizeByWindowWidth(context, hotest.getImg());
				LogUtil.i(TAG," w "+imageWH[0] +"  h "+imageWH[1]);
				android.widget.LinearLayout.LayoutParams ll = (android.widget.LinearLayout.LayoutParams)lv.getIvImg().getLayoutParams();
				ll.width = imageWH[0];
				ll.height = imageWH[1];
				lv.getIvImg().setLayoutParams(ll);
				lv.getIvImg().setScaleType(ImageView.ScaleType.FIT_XY);
				setRoundImageView(lv.getIvImg(), hotest.getImg());
			} else if (type == HotestStandpointListUpgradeFragment.HotestType.Unkown.getCode()) {
				v = new View(context);
			}else {
				
				// Any code not listed reuses the recycled view when one is given, else an empty
				// View.
				v = convertView != null ? convertView : new View(context);
			}
		}
		return v;
	}

	public int getViewPageCount() {
		return viewPageCount;
	}

	/**
	 * A new cap only takes effect on the next setRecommendData call.
	 */
	public void setViewPageCount(int viewPageCount) {
		this.viewPageCount = viewPageCount;
	}
}
