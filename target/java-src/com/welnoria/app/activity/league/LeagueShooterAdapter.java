package com.welnoria.app.activity.league;

import android.content.Context;
import android.view.View;

import com.welnoria.app.model.Member;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.util.List;

/**
 * Adapter for the scorer ranking list, with one LeagueShooterViewHolder per row.
 */
public class LeagueShooterAdapter extends PullListAdapter<Member> {

	public LeagueShooterAdapter(Context context, List<Member> list) {
		super(context, list);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected PullItemViewHolder<Member> getViewHolder(View v, int position) {
		// A new row stores its holder in the view tag. A recycled row gets its holder back from
		// that tag, so the cast holds only while rows come from here.
		PullItemViewHolder<Member> holder = null;
		if (v == null) {
			holder = new LeagueShooterViewHolder(context);
			View convertView = holder.getView();
			if (convertView != null) {
				convertView.setTag(holder);
			}
		} else {
			holder = (LeagueShooterViewHolder) v.getTag();
		}
		return holder;
	}

	@Override
	protected void setItem(PullItemViewHolder<Member> holder, int index) {
		if (holder != null) {
			holder.binderData(index, list.get(index));
		}
	}
}
