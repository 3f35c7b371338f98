package com.welnoria.app.activity.association.terminal;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.activity.ta.PersonalTerminalActivity;
import com.welnoria.app.model.User;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.widget.CircleImageView;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

/**
 * One list row showing two users side by side. binderData is empty; callers fill the halves
 * through binderDataLeft and binderDataRight.
 */
public class AssocicationFansViewHolder extends PullItemViewHolder<User> {
	private TextView name;
	private CircleImageView avatar;
	private TextView replyCounts;
	private TextView postCounts;
	private TextView nameLeft; // 左面
	private CircleImageView avatarLeft;
	private TextView replyCountsLeft;
	private TextView postCountsLeft;
	private RelativeLayout layoutLeft;
	private RelativeLayout layoutRight;
	private ImageView ivGenderLeft;
	private ImageView ivGenderRight;
	private Context context; 

	public AssocicationFansViewHolder(Context context) {
		this.context = context;
	}

	@Override
	public void binderData(int position, User item) {
	}

	/**
	 * Calling getView() in the guard inflates the layout on first use, so the view fields are set
	 * before they are read. A null user leaves the left half showing whatever it held before.
	 */
	public void binderDataLeft(int position, final User user, boolean isVisible) {
		if (getView() == null || user == null) {
			return;
		}
		setTextDefault(nameLeft, user.getNickname());
		setTextDefault(replyCountsLeft, "回帖" + user.getComments());
		setTextDefault(postCountsLeft, "态度" + user.getTopics());

		setCircleImageView(context, avatarLeft, user.getHead());
		// Gender 0 shows the girl icon; any other value shows the boy icon.
		setImageView(ivGenderLeft, user.getGender() == 0 ? R.drawable.icon_girl : R.drawable.icon_boy);
		avatarLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toPersonalTerminalActivity(user);
			}
		});
	}

	/**
	 * A null user hides the right half with INVISIBLE, so it still takes its space in the row.
	 */
	public void binderDataRight(int position, final User user, boolean isVisible) {
		if (getView() == null || user == null) {
			layoutRight.setVisibility(View.INVISIBLE);
			return;
		}

		layoutRight.setVisibility(View.VISIBLE);

		setTextDefault(name, user.getNickname());
		setTextDefault(replyCounts, "回帖" + user.getComments());
		setTextDefault(postCounts, "态度" + user.getTopics());
		setCircleImageView(context, avatar, user.getHead());
		setImageView(ivGenderRight, user.getGender() == 0 ? R.drawable.icon_girl : R.drawable.icon_boy);

		avatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toPersonalTerminalActivity(user);
			}
		});
	}
	
	/**
	 * Opens the user's profile. The uid goes as a string under "key_string", along with
	 * transfer_position 1 and the first-load flag.
	 */
	private void toPersonalTerminalActivity(User user) {
		Bundle bundle = new Bundle();
		bundle.putInt("transfer_position", 1);
		bundle.putBoolean("transfter_first_load", true);
		bundle.putString("key_string", user.getUid()
				+ "");
		JumpUtil.toActivity(context, PersonalTerminalActivity.class, bundle,
				true, false);
	}

	@Override
	public View getView() {
		// Inflates once and caches every child view. All bind methods depend on these fields being
		// filled here first.
		if (view == null) {
			// With a null parent, the layout_* attributes of the row root are not applied.
			view = LayoutInflater.from(context).inflate(
					R.layout.listitem_association_fans, null);
			name = (TextView) view.findViewById(R.id.name);
			avatar = (CircleImageView) view.findViewById(R.id.avatar);
			replyCounts = (TextView) view.findViewById(R.id.replies);
			postCounts = (TextView) view.findViewById(R.id.posts);

			nameLeft = (TextView) view.findViewById(R.id.name_left);
			avatarLeft = (CircleImageView) view.findViewById(R.id.avatar_left);
			replyCountsLeft = (TextView) view.findViewById(R.id.replies_left);
			postCountsLeft = (TextView) view.findViewById(R.id.posts_left);

			layoutLeft = (RelativeLayout) view.findViewById(R.id.layout_left);
			layoutRight = (RelativeLayout) view.findViewById(R.id.layout_right);

			ivGenderLeft = (ImageView) view.findViewById(R.id.iv_gender_left);
			ivGenderRight = (ImageView) view.findViewById(R.id.iv_gender_right);
		}
		return view;
	}
}
