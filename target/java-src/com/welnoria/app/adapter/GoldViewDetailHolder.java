package com.welnoria.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.Gold;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

/**
 * One line inside a day's gold list: name, amount and time. GoldViewHolder creates one fresh per
 * entry and sets text through the getters, so binderData stays empty.
 */
public class GoldViewDetailHolder extends PullItemViewHolder<Gold>{
	
	private TextView tvGoldGetCount;
	private TextView tvGoldGetDate;
	private TextView tvGoldGetName;
	
	private Context context = null;
	
	public GoldViewDetailHolder(Context context){
		this.context = context;
	}

	@Override
	public void binderData(int position, Gold data) {
	}

	@Override
	public View getView() {
		// With a null context nothing is inflated: getView returns null and the getters return
		// null.
		if (view == null && context != null) {
			view = LayoutInflater.from(context).inflate(R.layout.listitem_gold_details, null);
			tvGoldGetCount = (TextView)view.findViewById(R.id.gold_get_count);
			tvGoldGetName = (TextView)view.findViewById(R.id.gold_get_name);
			tvGoldGetDate = (TextView)view.findViewById(R.id.gold_get_time);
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
