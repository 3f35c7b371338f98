package com.welnoria.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.welnoria.app.R;
import com.welnoria.app.model.User;
import com.welnoria.app.widget.CircleImageView;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

/**
 * 联赛球迷的列表项
 */
public class LeagueFansViewHolder extends PullItemViewHolder<User>{
	private CircleImageView avatar;
	
	private Context context;

	public LeagueFansViewHolder(Context context) {
		this.context = context;
	}

	@Override
	public void binderData(int position, final User data) {
		if (getView() != null && data != null) {
			// Only the avatar is bound. Null data leaves the previous avatar in a recycled row.
			setCircleImageView(context, avatar,data.getHead());
		}
	}

	@Override
	public View getView() {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.listitem_h_league_fans, null);
			avatar = (CircleImageView) view.findViewById(R.id.avatar);
			
		}
		return view;
	}

}
