package com.welnoria.app.activity.ta.hisfocus;

import android.content.Context;
import android.view.View;

import com.welnoria.app.widget.pulllistview.PullItemViewHolder;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.util.List;

/**
 * Binds HisFocusData rows. Each row's holder is kept in the tag of its own root view, so recycled
 * rows skip reinflating.
 */
public class HisFocusAdapter extends PullListAdapter<HisFocusData>{

	public HisFocusAdapter(Context context, List<HisFocusData> list) {
		super(context, list);
	}

	@Override
	protected PullItemViewHolder getViewHolder(View contentView,
			int position) {
		HisFocusItemViewHolder hisFocusItemViewHolder = null;
		if (contentView == null) {
			hisFocusItemViewHolder = new HisFocusItemViewHolder(context);
			View view = hisFocusItemViewHolder.getView();
			if (hisFocusItemViewHolder != null) {
				view.setTag(hisFocusItemViewHolder);
			}
		} else {
			hisFocusItemViewHolder = (HisFocusItemViewHolder) contentView.getTag();
		}
		return hisFocusItemViewHolder;
	}

	@Override
	protected void setItem(PullItemViewHolder holder, int position) {
		HisFocusItemViewHolder hisFocusItemViewHolder = (HisFocusItemViewHolder) holder;
		hisFocusItemViewHolder.getNameTv().setText(list.get(position).getName());
		// The post count gets a "个帖子" suffix, so a tcount of 12 shows "12个帖子".
		hisFocusItemViewHolder.gettCountTv().setText(list.get(position).getTcount()+"个帖子");
		setCircleImageView(hisFocusItemViewHolder.getIconIv(), list.get(position).getIcon());
	}
}
