/*
 * Inflates the user row on the first getView call and keeps its avatar, name and sign views.
 * binderData fills those views from a User and makes an avatar tap open PersonalTerminalActivity
 * with that user's uid.
 */
package com.welnoria.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.activity.ta.PersonalTerminalActivity;
import com.welnoria.app.model.User;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.widget.CircleImageView;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

/**
 * Row for one user: avatar (opens the user's page), nickname and signature.
 */
public class UserViewHolder extends PullItemViewHolder<User> {
	private Context context;
	private CircleImageView avatar;
	private TextView tvName;
	private TextView tvSign;

	public UserViewHolder(Context context) {
		this.context = context;
	}

	@Override
	public void binderData(int position, final User user) {
		// The getView() call also inflates the row and sets the child fields used below. A null
		// user returns early and leaves the row's previous content in place.
		if (getView() == null || user == null)
			return;
		setTextDefault(tvName, user.getNickname());
		setTextDefault(tvSign, user.getSign());
		setCircleImageView(context, avatar, user.getHead());
		// Set again on each bind so the listener carries this row's uid.
		avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The uid is passed under "key_string".
				bundle.putString("key_string", user.getUid());
				JumpUtil.toActivity(context, PersonalTerminalActivity.class, bundle, true, false);
			}
		});
	}

	@Override
	public View getView() {
		// The row is inflated once per holder. Later calls return the same view, so these lookups
		// run only once.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.listitem_user, null);
			avatar = (CircleImageView) view.findViewById(R.id.user_avatar);
			tvName = (TextView) view.findViewById(R.id.tv_name);
			tvSign = (TextView) view.findViewById(R.id.tv_sign);
		}
		return view;
	}
}
