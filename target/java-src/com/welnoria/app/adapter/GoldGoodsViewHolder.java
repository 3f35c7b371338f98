package com.welnoria.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.callback.OnIonProgressCallBack;
import com.welnoria.app.model.GoldGoods;
import com.welnoria.app.util.BitmapUtils;
import com.welnoria.app.util.ImageLoadHelper;
import com.welnoria.app.util.StringUtil;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

/**
 * Holds the views for one two-item row of the goods grid. The adapter fills them through the
 * getters, so binderData does nothing here.
 */
public class GoldGoodsViewHolder extends PullItemViewHolder<GoldGoods> {

	private ImageView ivGoldGoodsLeft;
	private ImageView ivGoldGoodsRight;
	private TextView tvGoldGoodsLeftName;
	private TextView tvGoldGoodsRightName;
	private TextView tvGoldGoodsLeftIntegral;
	private TextView tvGoldGoodsRightIntegral;
	private RelativeLayout rlGoldGoodRightIntegral;
	private RelativeLayout rlGoldGoodLeftIntegral;
	private RelativeLayout rlGoldGoodLeftItem;
	private RelativeLayout rlGoldGoodRightItem;
	private TextView tvLeftChange;
	private TextView tvRightChange;
	private TextView tvLeftState;
	private TextView tvRightState;
	private Context context;
	private int roundWidth = 8;

	public GoldGoodsViewHolder(Context context) {
		this.context = context;
	}

	@Override
	public void binderData(int position, GoldGoods data) {
	}

	@Override
	public View getView() {

		// Inflated once. The findViewById results are kept in the fields that the getters return.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.listitem_gold_goods, null);
			ivGoldGoodsLeft = (ImageView) view.findViewById(R.id.gold_goods_left_iv);
			ivGoldGoodsRight = (ImageView) view.findViewById(R.id.gold_goods_right_iv);
			tvGoldGoodsLeftName = (TextView) view.findViewById(R.id.gold_goods_left_tv);
			tvGoldGoodsRightName = (TextView) view.findViewById(R.id.gold_goods_right_tv);
			tvGoldGoodsLeftIntegral = (TextView) view.findViewById(R.id.gold_goods_left_integral_tv);
			tvGoldGoodsRightIntegral = (TextView) view.findViewById(R.id.gold_goods_right_integral_tv);
			rlGoldGoodLeftIntegral = (RelativeLayout) view.findViewById(R.id.gold_goods_left_integral_rl);
			rlGoldGoodRightIntegral = (RelativeLayout) view.findViewById(R.id.gold_goods_right_integral_rl);
			rlGoldGoodLeftItem = (RelativeLayout) view.findViewById(R.id.gold_goods_item_left_rl);
			rlGoldGoodRightItem = (RelativeLayout) view.findViewById(R.id.gold_goods_item_right_rl);
			tvLeftChange = (TextView) view.findViewById(R.id.listitem_gold_goods_left_change);
			tvRightChange = (TextView) view.findViewById(R.id.listitem_gold_goods_right_change);
			tvLeftState = (TextView) view.findViewById(R.id.listitem_gold_goods_left_state);
			tvRightState = (TextView) view.findViewById(R.id.listitem_gold_goods_right_state);
		}
		return view;
	}

	/**
	 * Loads the goods' small image into the given view. The view is resized before loading and
	 * given rounded corners once loading completes.
	 */
	public void setGoodsImageView(final Context context, final GoldGoods goods, ImageView imageview) {

		ImageLoadHelper.loadImageWithinCache(context, goods.getSmall(), imageview, 0, 0, new OnIonProgressCallBack() {

			@Override
			public void onProgress(long downloaded, long total) {

			}

			@Override
			public void onPrepare(ImageView iv) {

				// Width and height come back as [0] and [1]. The cast below requires the image
				// view to sit directly in a RelativeLayout.
				int[] width = StringUtil.getSizeByHalfWindowWith(context, goods.getSmall(), 26);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
				layoutParams.width = width[0];
				layoutParams.height = width[1];
				iv.setLayoutParams(layoutParams);
				iv.invalidate();

			}

			@Override
			public void onComplete(Exception e, ImageView iv) {

				// The rounded copy is made from the view's drawing cache, i.e. what the view
				// currently draws, not from the loaded source. roundWidth (8) sets the corner
				// size.
				iv.buildDrawingCache();
				Bitmap bitmap = iv.getDrawingCache();
				Bitmap b = BitmapUtils.getRoundCornerImage(bitmap, roundWidth);
				iv.setImageBitmap(b);
				iv.postInvalidate();

			}
		});
	}

	public ImageView getIvGoldGoodsLeft() {
		return ivGoldGoodsLeft;
	}

	public ImageView getIvGoldGoodsRight() {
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

	public TextView getTvLeftChange() {
		return tvLeftChange;
	}

	public void setTvLeftChange(TextView tvLeftChange) {
		this.tvLeftChange = tvLeftChange;
	}

	public TextView getTvRightChange() {
		return tvRightChange;
	}

	public void setTvRightChange(TextView tvRightChange) {
		this.tvRightChange = tvRightChange;
	}

	public TextView getTvLeftState() {
		return tvLeftState;
	}

	public void setTvLeftState(TextView tvLeftState) {
		this.tvLeftState = tvLeftState;
	}

	public TextView getTvRightState() {
		return tvRightState;
	}

	public void setTvRightState(TextView tvRightState) {
		this.tvRightState = tvRightState;
	}
}
