package com.welnoria.app.activity.integral.rule;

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
	private Context context;
	private LayoutInflater inflater;
	private List<RuleBean.Data> list;

	public IntegralRuleAdapter(Context context, List<RuleBean.Data> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.integral_rule_item, parent, false);
			holder = new ViewHolder();
			holder.setTvIsFinish((TextView) convertView
					.findViewById(R.id.integral_rule_item_tv_isfinish));
			holder.setTvName((TextView) convertView
					.findViewById(R.id.integral_rule_item_tv_name));
			holder.setTvScore((TextView) convertView
					.findViewById(R.id.integral_rule_item_tv_score));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RuleBean.Data datas = getItem(position);
		if(holder.getTvName()==null){
			Log.d("getView", "null");
		}
		holder.getTvName().setText(datas.getName());
		holder.getTvScore().setText("+" + datas.getScore());
		if (datas.getIsDone() != 0) {
			holder.getTvIsFinish().setText("已完成");
			holder.getTvIsFinish().setTextColor(
					context.getResources().getColor(R.color.app_main));
		} else {
			holder.getTvIsFinish().setText("未完成");
			holder.getTvIsFinish().setTextColor(
					context.getResources().getColor(R.color.text_aid));
		}

		return convertView;
	}

	private class ViewHolder {
		private TextView tvName, tvScore, tvIsFinish;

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
