/*
 * Binds one comment to a list row. The row shows the author's avatar and name (or the anonymous
 * name), an author badge when the commenter's id matches lordId, a floor label, the time, the
 * comment body, and the quoted comment it replies to. getView inflates the layout once and looks
 * up every child view, so it must run before binderData, which does nothing while getView returns
 * null. Approving a comment goes through FollowHelper; on success the count is increased locally
 * and the owning adapter, if given, is asked to redraw.
 */
package com.welnoria.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.activity.ta.PersonalTerminalActivity;
import com.welnoria.app.model.Comment;
import com.welnoria.app.model.User;
import com.welnoria.app.util.FollowHelper;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.ContentLayout;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

public class PostCommentViewHolder extends PullItemViewHolder<Comment> {
	private TextView tvNickname;
	private TextView tvTime;
	private TextView tvFloor;
	private TextView userTag;
	private String lordId;
	private ImageView avator;
	private TextView replyName;
	private ContentLayout commentLayout;
	private LinearLayout replyRootLayout;
	private ContentLayout replyLayout;
	private ImageView ivApproval;
	private TextView tvApproval;

	/**
	 * Optional. It is set only by the two-argument constructor and refreshed after a successful
	 * approval.
	 */
	private BaseAdapter adapter;
	private Context context;

	private String TAG = "PostCommentViewHolder";
	
	public PostCommentViewHolder(Context context) {
		this.context = context;
	}
	
	public PostCommentViewHolder(Context context ,BaseAdapter adapter) {
		this(context);
		this.adapter = adapter;
	}

	@Override
	public void binderData(int position, final Comment obj) {
		if (getView() != null && obj != null) {
			final User user = obj.getUser();
			if (user != null) {
				// A null head skips the image loader and shows the default head drawable directly.
				if (user.getHead() == null)
					avator.setImageResource(R.drawable.head_normal);
				else
					setImageView(context, avator,user.getHead(), R.drawable.head_normal , R.drawable.head_normal);
				
				// The id is compared as a string, so id 42 matches only a lordId of "42".
				if ((obj.getUser().getId() + "").equals(lordId)) {
					userTag.setVisibility(View.VISIBLE);
				} else {
					userTag.setVisibility(View.GONE);
				}
				setTextView(tvNickname, user.getNickname());
				
				// The listener is set again on every bind, so a recycled row opens the profile of
				// the comment it now shows.
				setOnClickListener(avator, new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						onUserInfo(user.getId()+"");
					}
				});
			} else {
				userTag.setVisibility(View.GONE);
				avator.setImageResource(R.drawable.ic_launcher);
				// Clearing the listener stops a recycled row from opening the previous commenter's
				// profile.
				setOnClickListener(avator, null);
				if (obj.getAnon()  != null && obj.getAnon().length()>0) {
					setTextView(tvNickname, obj.getAnon());
				} else {
					// Cleared so a recycled row does not keep the previous nickname.
					tvNickname.setText("");
				}
			}

			// Re-enabled on every bind because a tap disables the icon until the row is bound
			// again.
			ivApproval.setClickable(true);
			boolean isCommentApproval = FollowHelper.isCommentApproval(context, obj.getId() + "");
			// An already-approved comment shows the selected icon and gets no listener, so this
			// row sends no second approval request for it.
			if (isCommentApproval) {
				ivApproval.setImageResource(R.drawable.icon_praise_selected);
				ivApproval.setOnClickListener(null);
			} else {
				ivApproval.setImageResource(R.drawable.icon_praise_normal);
				ivApproval.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Disabled before the request so that repeated taps do not send duplicate
						// approvals.
						ivApproval.setClickable(false);
						FollowHelper.onCommentApproval(context, obj.getId()
								+ "", new FollowHelper.OnFollowActionListener() {

							@Override
							public void onUnFllow() {

							}

							@Override
							public void onFollow() {
								// Updates only the local count. An approval count of 5 becomes 6
								// on screen without fetching the comment again.
								obj.setApproval(obj.getApproval()+1);
								tvApproval.setText(obj.getApproval() + "");
								ivApproval.setImageResource(R.drawable.icon_praise_selected);
								if (adapter != null)
									adapter.notifyDataSetChanged();
							}
						});
					}
				});
			}
			
			setTextDefault(tvApproval, obj.getApproval()+"");

			setTextView(tvFloor, obj.getFloor() + "楼");
			setTime(tvTime, obj.getCreate());

			// Old views are removed before createContent so a recycled row does not stack the
			// previous comment's content.
			commentLayout.removeAllViews();
			commentLayout.createContent(obj, false, false, false);

			Comment replyComment = obj.getReply();
			if (replyComment != null) {
				LogUtil.i(TAG, "abcde " + replyComment.toString());
				replyRootLayout.setVisibility(View.VISIBLE);
				// The header is the floor followed by two spaces and the replier's name; for
				// example, floor 3 gives "3楼" followed by the nickname. An anonymous reply uses
				// getAnon instead.
				if (replyComment.getUser() != null ) {
					setTextView(replyName, replyComment.getFloor() + "楼" + "  "
							+ replyComment.getUser().getNickname());
				} else {
					setTextView(
							replyName,
							replyComment.getFloor() + "楼" + "  "
									+ replyComment.getAnon());
				}
				// Cleared for the same reason as commentLayout above.
				replyLayout.removeAllViews();
				replyLayout.createContent(replyComment, false, false, false);
			} else {
				// Hidden when there is no quoted reply, so a recycled row does not show the
				// previous one.
				replyRootLayout.setVisibility(View.GONE);
			}

		}
	}
	
	
	/**
	 * Opens the personal page with transfer_position 1 and the first-load flag set, passing the
	 * uid under "key_string".
	 */
	private void onUserInfo(String uid) {
		Bundle extras = new Bundle();
		extras.putInt("transfer_position", 1);
		extras.putBoolean("transfter_first_load", true);
		extras.putString("key_string",uid+"");
		JumpUtil.toActivity(context, PersonalTerminalActivity.class,extras, true, false);
	}

	@Override
	public View getView() {
		// Inflates once and caches the child views. Later calls return the same view, which the
		// adapter tags with this holder.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.listitem_post_comment,null);
			avator = (ImageView) view.findViewById(R.id.comment_item_head);
			tvNickname = (TextView) view.findViewById(R.id.comment_item_name);
			tvTime = (TextView) view.findViewById(R.id.comment_item_time);
			tvFloor = (TextView) view.findViewById(R.id.comment_item_reply_floor);
			userTag = (TextView) view.findViewById(R.id.user_icon_tag);
			replyName = (TextView) view.findViewById(R.id.reply_name);
			commentLayout = (ContentLayout) view.findViewById(R.id.comment_content);
			replyRootLayout = (LinearLayout) view.findViewById(R.id.comment_reply);
			replyLayout = (ContentLayout) view.findViewById(R.id.reply_content);
			ivApproval = (ImageView) view.findViewById(R.id.iv_approval);
			tvApproval = (TextView) view.findViewById(R.id.tv_approval_count);
		}
		return view;
	}

}
