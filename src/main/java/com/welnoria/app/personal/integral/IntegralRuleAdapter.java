/*
 * Adapts a list of rule entries to a ListView, one row per RuleBean.Data showing its name, its
 * score prefixed by "+", and a done or not-done label. getView recycles rows: a fresh row is
 * inflated and its three TextViews are cached in a ViewHolder stored as the view's tag, and a
 * reused row reads that holder back. The label is orange when getIsDone is non-zero and black when
 * it is zero.
 */
package com.welnoria.app.personal.integral;

import com.welnoria.app.activity.integral.rule.RuleBean;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnoria.app.R;

import java.util.List;

public class IntegralRuleAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied; getCount and getItem read it directly, so it must not be
	 * null.
	 */
	private List<RuleBean.Data> list;
	private Context context;
	private LayoutInflater inflater;

	public IntegralRuleAdapter(Context context, List<RuleBean.Data> list) {
		super();
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public RuleBean.Data getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.integral_rule_item, parent,
					false);
			holder = new ViewHolder();
			holder.setTvIsFinish((TextView) convertView
					.findViewById(R.id.integral_rule_item_tv_isfinish));
			holder.setTvName((TextView) convertView
					.findViewById(R.id.integral_rule_item_tv_name));
			holder.setTvScore((TextView) convertView
					.findViewById(R.id.integral_rule_item_tv_score));
			convertView.setTag(holder);
		} else {
			// A recycled row carries the holder set when it was inflated, so no findViewById is
			// repeated.
			holder = (ViewHolder) convertView.getTag();
		}
		RuleBean.Data b = getItem(position);
		if (holder.getTvName() == null) {
			Log.d("getView", "null");
		}
		holder.getTvName().setText(b.getName());
		// A score of 5 is shown as "+5".
		holder.getTvScore().setText("+" + b.getScore());
		// Any non-zero value counts as done, so 1 and 2 both give the orange label and only 0
		// gives the black one; both branches set text and colour so a recycled row never keeps the
		// previous row's state.
		if (b.getIsDone() != 0) {
			holder.getTvIsFinish().setText("完成");
			holder.getTvIsFinish().setTextColor(
					context.getResources().getColor(R.color.orange));
		} else {
			holder.getTvIsFinish().setText("未完成");
			holder.getTvIsFinish().setTextColor(
					context.getResources().getColor(R.color.black));
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView tvName;
		private TextView tvScore;
		private TextView tvIsFinish;

		public TextView getTvName() {
			return tvName;
		}

		public void setTvName(TextView tvName) {
			this.tvName = tvName;
		}

		public TextView getTvScore() {
			return tvScore;
		}

		public void setTvScore(TextView tvScore) {
			this.tvScore = tvScore;
		}

		public TextView getTvIsFinish() {
			return tvIsFinish;
		}

		public void setTvIsFinish(TextView tvIsFinish) {
			this.tvIsFinish = tvIsFinish;
		}
	}
}
