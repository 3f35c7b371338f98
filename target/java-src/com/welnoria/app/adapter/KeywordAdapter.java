package com.welnoria.app.adapter;

import android.content.Context;
import android.view.View;

import com.welnoria.app.model.KeyWord;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.util.List;

/**
 * Adapter for keyword lists. itemType picks the row holder: recommended, history or result.
 */
public class KeywordAdapter extends PullListAdapter<KeyWord> {
	public static final int ITEM_SEARCH_RECOMMNED = 0;
	public static final int ITEM_SEARCH_HISTORY = 1;
	public static final int ITEM_SEARCH_RESULT = 2;
	public static final int ITEM_SEARCH_UNKOWN = -1;

	private final int COULUMNS = 3;
	private int itemType = -1;

	public KeywordAdapter(Context context, List<KeyWord> list, int itemType) {
		super(context, list);
		this.itemType = itemType;
	}

	@Override
	public int getCount() {
		// One row per keyword, and 0 when the list is null.
		return list == null ? 0 : list.size();
	}

	/**
	 * A recycled view's holder is reused only when it matches the current itemType. setItemType
	 * can change the type while rows built for another type are still around.
	 */
	@Override
	protected PullItemViewHolder<KeyWord> getViewHolder(View contentView,
			int position) {
		// 创建新的对象
		PullItemViewHolder<KeyWord> holderTmp = null;
		switch (itemType) {
		// 推荐
		case ITEM_SEARCH_RECOMMNED:
			// Only a holder made for a fresh view gets stored as that view's tag.
			if (contentView == null) {
				holderTmp = new KeywordRecommendViewHolder(context);
				View view = holderTmp.getView();
				if (view != null) {
					view.setTag(holderTmp);
				}
			} else {
				if (contentView.getTag() instanceof KeywordRecommendViewHolder) {
					holderTmp = (KeywordRecommendViewHolder) contentView
							.getTag();
				} else {
					holderTmp = new KeywordRecommendViewHolder(context);
				}
			}

			break;
		//  历史
		case ITEM_SEARCH_HISTORY:
			if (contentView == null) {
				holderTmp = new KeywordSearchHistoryViewHolder(context);
				View view = holderTmp.getView();
				if (view != null) {
					view.setTag(holderTmp);
				}
			} else {
				if (contentView.getTag() instanceof KeywordSearchHistoryViewHolder) {
					holderTmp = (KeywordSearchHistoryViewHolder) contentView
							.getTag();
				} else {
					holderTmp = new KeywordSearchHistoryViewHolder(context);
				}
			}
			break;
			// 结果
		case ITEM_SEARCH_RESULT:
			if (contentView == null) {
				holderTmp = new KeywordSearchResultViewHolder(context);
				View view = holderTmp.getView();
				if (view != null) {
					view.setTag(holderTmp);
				}
			} else {
				if (contentView.getTag() instanceof KeywordSearchResultViewHolder) {
					holderTmp = (KeywordSearchResultViewHolder) contentView
							.getTag();
				} else {
					holderTmp = new KeywordSearchResultViewHolder(context);
				}
			}
			break;

		// Any other type, including ITEM_SEARCH_UNKOWN, is drawn as a search result row.
		default:
			holderTmp = new KeywordSearchResultViewHolder(context);
			break;
		}
		
		return holderTmp;
	}

	@Override
	protected void setItem(PullItemViewHolder<KeyWord> holder, int position) {
		if (holder != null) {
			// position must be within the list.
			KeyWord bean = list.get(position);
			holder.binderData(position, bean);
		}
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

}
