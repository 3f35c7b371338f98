package com.welnoria.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.KeyWord;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

/**
 * Recommended keyword cell.
 */
public class KeywordRecommendViewHolder extends PullItemViewHolder<KeyWord> {

	private TextView tvKeyword;
	private View tvline;
	private Context context;

	public KeywordRecommendViewHolder(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void binderData(int position, KeyWord data) {
		boolean flag = data == null ? false : true;
		// Both sides of & are evaluated, so getView() inflates the row even when data is null.
		if (flag & (getView() != null)) {
			setTextDefault(tvKeyword, data.getTag());
			// The separator is hidden at positions 0, 3, 6 and so on, the first of each group of
			// three.
			tvline.setVisibility(position % 3 == 0 ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public View getView() {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.listitem_recommend_keyword, null);
			tvKeyword = (TextView) view.findViewById(R.id.tv_recommend_keyword);
			tvline = view.findViewById(R.id.tv_recommend_line);
		}
		return view;
	}

}
