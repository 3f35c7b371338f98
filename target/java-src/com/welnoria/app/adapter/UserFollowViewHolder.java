package com.welnoria.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.activity.ta.PersonalTerminalActivity;
import com.welnoria.app.model.User;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.widget.CircleImageView;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

/**
 * Row for a followed user: the name, reply and post counts, an avatar that opens the profile, and
 * the follow state.
 */
public class UserFollowViewHolder extends PullItemViewHolder<User> {
	private Context context;
	private TextView name;
	private CircleImageView avatar;
	private TextView replyCounts;
	private TextView postCounts;
	private ImageView focusIv;
	private TextView focusTv;
	public UserFollowViewHolder (Context context) {
		this.context = context;

	}
	
	@Override
	public void binderData(int position, final User user) {
		// getView() runs first so the view fields are looked up before binding.
		if(getView() == null || user == null)
			return;
		setTextDefault(getName(), user.getNickname());
		setTextDefault(name, user.getNickname());
		setTextDefault(replyCounts, "回帖" + user.getComments());
		setTextDefault(postCounts, "态度" + user.getTopics());
		setCircleImageView(context, avatar, user.getHead());
		// The listener is set again on each bind so it carries this row's uid.
		avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
			    bundle.putString("key_string", user.getUid());
			    JumpUtil.toActivity(context, PersonalTerminalActivity.class, bundle, true, false);
			}
		});
		// getFriend() must be non-null. "0" shows the one-way follow state, and any other value
		// shows mutual follow.
		if(user.getFriend().equals("0")) {
			focusIv.setImageResource(R.drawable.icon_user_favor_on);
			focusTv.setText("已关注");
			focusTv.setTextColor(context.getResources().getColor(R.color.text_secondary));
		}
		else {
			focusIv.setImageResource(R.drawable.icon_user_follow_eachother);
			focusTv.setText("互相关注");
			focusTv.setTextColor(context.getResources().getColor(R.color.app_secondary));
		}
	}

	@Override
	public View getView() {
		// Children are looked up once, together with the inflate. The getters below return these
		// fields and stay null until getView() has run.
		if(view == null) {
			 view = LayoutInflater.from(context).inflate(R.layout.listitem_follow_user, null);
			 name = (TextView)view.findViewById(R.id.follow_name);
			 avatar = (CircleImageView)view.findViewById(R.id.follow_avatar);
			 replyCounts = (TextView)view.findViewById(R.id.follow_replies);
			 postCounts = (TextView)view.findViewById(R.id.follow_posts);
			 focusIv = (ImageView)view.findViewById(R.id.follow_focus_iv);
			 focusTv = (TextView)view.findViewById(R.id.follow_focus_tv);
		}
		return view;
	}

	public CircleImageView getAvatar() {
		return avatar;
	}

	public TextView getReplyCounts() {
		return replyCounts;
	}

	public TextView getPostCounts() {
		return postCounts;
	}

	public TextView getName() {
		return name;
	}

	/**
	 * Replaces only the field and leaves the inflated layout unchanged.
	 */
	public void setName(TextView name) {
		this.name = name;
	}

}
