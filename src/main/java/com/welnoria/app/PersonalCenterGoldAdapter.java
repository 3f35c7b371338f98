/*
 * Adapts a day-grouped gold history to a pull-to-refresh list, with one row per day and one nested
 * line per gold entry in that day. getViewHolder builds a GoldItemViewHolder for a new row and
 * stores it in the row's tag, so a recycled row gets its holder back. setItem then writes the
 * day's date and rebuilds the row's inner LinearLayout from that day's Gold list. A new
 * GoldDetailItemHolder and layout are inflated for every entry on every bind; these are not
 * recycled.
 */
package com.welnoria.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnoria.app.model.Gold;
import com.welnoria.app.model.update.GoldDataInDay;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.TimeUtils;
import com.welnoria.app.view.pulllistview.PullListAdapter;
import com.welnoria.app.view.pulllistview.PullListViewViewHolder;

import java.util.List;

public class PersonalCenterGoldAdapter extends PullListAdapter<GoldDataInDay> {

	/**
	 * Log tag for the item dump written on every bind.
	 */
	private String TAG = "PersonalCenterGoldAdapter";

	public PersonalCenterGoldAdapter(Context context, List<GoldDataInDay> list) {
		super(context, list);
	}

	@Override
	protected void setItem(PullListViewViewHolder holder, int position) {

		// The holder always comes from getViewHolder, so its views were inflated before this bind.
		GoldDataInDay userInfo = getItem(position);
		GoldItemViewHolder goldGetHolder = (GoldItemViewHolder) holder;
		if (goldGetHolder != null && userInfo != null) {
			LogUtil.i(TAG, userInfo.toString());

			goldGetHolder.getTvGoldGetDate().setText(userInfo.getDate());


			// Rows are recycled, so the inner layout may still hold lines from another day;
			// clearing first stops old lines from staying and new ones stacking under them.
			goldGetHolder.getLayoutContent().removeAllViews();
			List<Gold> mGolds = userInfo.getGolds();
			for (Gold g : mGolds) {

				// getView must run before the text fields are touched, because it is the call that
				// inflates the layout and finds them.
				GoldDetailItemHolder detailItemHolder = new GoldDetailItemHolder();
				View goldView = detailItemHolder.getView();
				detailItemHolder.tvGoldGetName.setText(g.getName());
				// Only positive amounts get an explicit sign: 5 shows "+5", while -3 shows "-3"
				// and 0 shows "0" as they are.
				if (g.getGold() > 0) {
					detailItemHolder.tvGoldGetCount.setText(("+" + g.getGold()));

				} else {
					detailItemHolder.tvGoldGetCount.setText(("" + g.getGold()));

				}
				setTextDefault(detailItemHolder.tvGoldGetDate,
						TimeUtils.getOtherFormatTime(g.getTime()));

				goldGetHolder.getLayoutContent().addView(goldView);

			}

		}
	}

	/**
	 * Holder for a whole day row; the view and context fields it reads are inherited from
	 * PullListViewViewHolder.
	 */
	class GoldItemViewHolder extends PullListViewViewHolder {
		private ImageView ivGoldGet;
		private TextView tvGoldGetDate;
		private LinearLayout layoutContent;

		public View getView() {
			// Inflates at most once; later calls return the cached view, and with no context it
			// returns null and leaves the fields unset.
			if (view == null && context != null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.personal_center_gold_item, null);
				ivGoldGet = (ImageView) view
						.findViewById(R.id.personal_center_gold_get);

				tvGoldGetDate = (TextView) view
						.findViewById(R.id.personal_center_gold_date);

				layoutContent = (LinearLayout) view
						.findViewById(R.id.personal_center_gold_details);
			}
			return view;
		}

		public LinearLayout getLayoutContent() {
			return layoutContent;
		}

		public void setLayoutContent(LinearLayout layoutContent) {
			this.layoutContent = layoutContent;
		}

		public ImageView getIvGoldGet() {
			return ivGoldGet;
		}

		public void setIvGoldGet(ImageView ivGoldGet) {
			this.ivGoldGet = ivGoldGet;
		}

		public TextView getTvGoldGetDate() {
			return tvGoldGetDate;
		}

		public void setTvGoldGetDate(TextView tvGoldGetDate) {
			this.tvGoldGetDate = tvGoldGetDate;
		}

	}

	/**
	 * Holder for one gold entry line inside a day row, inflated from its own detail layout.
	 */
	class GoldDetailItemHolder extends PullListViewViewHolder {
		private TextView tvGoldGetName;
		private TextView tvGoldGetDate;
		private TextView tvGoldGetCount;

		public View getView() {
			if (view == null && context != null) {
				view = LayoutInflater
						.from(context)
						.inflate(R.layout.personal_center_gold_item_detail,
								null);

				tvGoldGetCount = (TextView) view
						.findViewById(R.id.gold_get_count);

				tvGoldGetName = (TextView) view.findViewById(R.id.gold_get_name);

				tvGoldGetDate = (TextView) view
						.findViewById(R.id.gold_get_time);
			}
			return view;
		}

		public TextView getTvGoldGetName() {
			return tvGoldGetName;
		}

		public void setTvGoldGetName(TextView tvGoldGetName) {
			this.tvGoldGetName = tvGoldGetName;
		}

		public TextView getTvGoldGetCount() {
			return tvGoldGetCount;
		}

		public void setTvGoldGetCount(TextView tvGoldGetCount) {
			this.tvGoldGetCount = tvGoldGetCount;
		}

		public TextView getTvGoldGetDate() {
			return tvGoldGetDate;
		}

		public void setTvGoldGetDate(TextView tvGoldGetDate) {
			this.tvGoldGetDate = tvGoldGetDate;
		}

	}

	@Override
	protected PullListViewViewHolder getViewHolder(View v) {
		GoldItemViewHolder viewHolder = null;

		// A null view means a brand-new row: inflate it and tag it with its holder. Otherwise the
		// tag set here earlier is cast back, which assumes every recycled view passed through this
		// branch.
		if (v == null) {
			viewHolder = new GoldItemViewHolder();
			v = viewHolder.getView();
			if (v != null) {
				v.setTag(viewHolder);
			}

		} else {
			viewHolder = (GoldItemViewHolder) v.getTag();
		}

		return viewHolder;
	}

}
