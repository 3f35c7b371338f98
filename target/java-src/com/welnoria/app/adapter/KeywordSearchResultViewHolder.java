package com.welnoria.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.KeyWord;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

/**
 * Search result row showing only the keyword text.
 */
public class KeywordSearchResultViewHolder extends
		PullItemViewHolder<KeyWord> {

	private TextView tvKeyword;
	private Context context;

	public KeywordSearchResultViewHolder(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void binderData(int position, KeyWord data) {
		boolean flag = data == null ? false : true;
		// Both sides of & are evaluated, so the row is inflated even for null data.
		if (flag & (getView() != null)) {
			setTextDefault(tvKeyword, data.getTag());
		}
	}

	@Override
	public View getView() {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.listitem_search_keyword_result, null);
			// The result layout reuses the id tv_search_keyword.
			tvKeyword = (TextView) view.findViewById(R.id.tv_search_keyword);
		}
		return view;
	}

}
