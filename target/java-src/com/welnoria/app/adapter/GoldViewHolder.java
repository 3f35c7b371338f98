package com.welnoria.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.Gold;
import com.welnoria.app.model.GoldsInDay;
import com.welnoria.app.util.TimeUtil;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

import java.util.List;

@SuppressLint("NewApi")
public class GoldViewHolder extends PullItemViewHolder<GoldsInDay> {

	private ImageView ivGoldGet;
	private RelativeLayout layoutDate;
	private LinearLayout layoutContent;
	private TextView tvGoldGetDate;
	private Context context = null;

	public GoldViewHolder(Context context) {
		this.context = context;
	}

	@Override
	public void binderData(int position, GoldsInDay data) {
		if (getView() != null && data != null) {
			setTextView(this.tvGoldGetDate, data.getDate());
			// Cleared before adding, so a recycled row does not keep the previous day's lines.
			layoutContent.removeAllViews();
			List<Gold> golds = data.getGolds();
			// data.getGolds() must not be null, because the loop has no null check.
			for (Gold gold : golds) {
				// Detail views are inflated anew on every bind; none are reused.
				GoldViewDetailHolder goldDetailItemHolder = new GoldViewDetailHolder(context);
				View view = goldDetailItemHolder.getView();
				goldDetailItemHolder.getTvGoldGetName().setText(gold.getName());
				// Positive amounts get a leading "+"; zero and negative amounts print as they are.
				// For example, 5 becomes "+5", -3 stays "-3" and 0 stays "0".
				if (gold.getGold() > 0) {
					goldDetailItemHolder.getTvGoldGetCount().setText("+" + gold.getGold());
				} else {
					goldDetailItemHolder.getTvGoldGetCount().setText("" + gold.getGold());
				}
				setTextDefault(goldDetailItemHolder.getTvGoldGetDate(), TimeUtil.convertTime(gold.getTime()));
				layoutContent.addView(view);
			}
		}
	}

	@Override
	public View getView() {

		if (view == null && context != null) {
			view = LayoutInflater.from(context).inflate(R.layout.listitem_gold, null);
			ivGoldGet = (ImageView) view.findViewById(R.id.personal_center_gold_get);
			tvGoldGetDate = (TextView) view.findViewById(R.id.personal_center_gold_date);
			layoutContent = (LinearLayout) view.findViewById(R.id.personal_center_gold_details);
			layoutDate = (RelativeLayout) view.findViewById(R.id.personal_center_gold_day);
		}
		return view;
	}

}
