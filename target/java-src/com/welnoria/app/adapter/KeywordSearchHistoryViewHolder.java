package com.welnoria.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.KeyWord;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

/**
 * History row with a delete icon that reports its position to an outside listener.
 */
public class KeywordSearchHistoryViewHolder extends
		PullItemViewHolder<KeyWord> {

	private TextView tvKeyword;
	private ImageView ivKeywordDelete;
	private Context context;
	private OnHistoryDeleteClickListener deleteClickListener;

	public KeywordSearchHistoryViewHolder(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void binderData(final int position, KeyWord data) {
		boolean flag = data == null ? false : true;
		if (flag & (getView() != null)) {
			setTextDefault(tvKeyword, data.getTag());
			// The listener is set again on each bind, so it reports the position this row was last
			// bound with.
			ivKeywordDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// With no listener set, tapping delete does nothing.
					if (deleteClickListener != null) {
						deleteClickListener.onDeleteClick(v, position);
					}

				}
			});
		}
	}

	@Override
	public View getView() {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.listitem_search_keyword, null);
			tvKeyword = (TextView) view.findViewById(R.id.tv_search_keyword);
			ivKeywordDelete = (ImageView) view
					.findViewById(R.id.iv_keyword_search_delete);

		}
		return view;
	}

	public OnHistoryDeleteClickListener getDeleteClickListener() {
		return deleteClickListener;
	}

	public void setDeleteClickListener(
			OnHistoryDeleteClickListener deleteClickListener) {
		this.deleteClickListener = deleteClickListener;
	}

	/**
	 * 删除历史记录的点击事件
	 */
	public interface OnHistoryDeleteClickListener {
		/**
		 * position is the list position the row was bound with.
		 */
		public void onDeleteClick(View v, int position);
	}

}
