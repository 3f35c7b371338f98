/*
 * Base list adapter for pinned-header league lists. Each item carries a type: 1 marks a parent row
 * that is pinned as a section header, and any other value is a child row. getView hands each row
 * to the subclass's setParentItem or setChildItem. The helpers set text and load flag images with
 * a default drawable.
 */
package com.welnoria.app.dynamic.ui.league;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.TeamMatch;
import com.welnoria.app.utils.LoadImageHelper;
import com.welnoria.app.widget.pinnedlistview.PinnedHeaderListView;
import com.welnoria.app.view.pulllistview.PullPinnedHeaderListItem;

import java.util.List;

public abstract class LeagueItemBaseAdapter extends BaseAdapter implements
		PinnedHeaderListView.PinnedSectionListAdapter {
	protected Context context;
	protected List<PullPinnedHeaderListItem> list;

	public LeagueItemBaseAdapter(Context context,
			List<PullPinnedHeaderListItem> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getViewTypeCount() {
		return 2;// 有两种形式
	}

	@Override
	public int getItemViewType(int position) {
		// Any exception from the lookup, such as one raised by a null item or a null list, falls
		// back to type 0, the child type.
		int type = 0;
		try {
			type = getItem(position).type;
		} catch (Exception e) {
			type = 0;
		}
		return type;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only parent rows, type 1, stay pinned at the top while scrolling.
		return viewType == 1;// 1是父类型
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public PullPinnedHeaderListItem<TeamMatch> getItem(int i) {
		return list != null ? list.get(i) : null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		PullPinnedHeaderListItem<TeamMatch> item = getItem(i);
		if (item != null) {
			return (1 == item.type ? setParentItem(item, convertView, i)
					: setChildItem(item, convertView, i));
		}
		// A null item yields a null view.
		return null;
	}

	protected void setText(TextView t, String s) {
		if (t != null && s != null) {
			t.setText(s);
		}
	}

	/**
	 * A null or empty url shows app_default directly; otherwise LoadImageHelper loads the url,
	 * passing app_default as well.
	 */
	protected void setImageView(ImageView img, String url) {
		if (img != null) {
			if (!TextUtils.isEmpty(url)) {
				LoadImageHelper.loadFlagImageWithinCache(context, url, img,
						R.drawable.app_default);
			} else {
				img.setImageResource(R.drawable.app_default);
			}
		}
	}

	public abstract View setChildItem(
			PullPinnedHeaderListItem item, View convertView,
			int position);

	public abstract View setParentItem(
			PullPinnedHeaderListItem item, View convertView,
			int position);
}
