/*
 * Binds one match comment into a list row; ContentLayout.createContent draws the comment body and
 * any quoted reply. getView inflates the layout once and keeps the child views in fields, and
 * reload must follow it. Each reload resets the avatar, team flag and name before filling them, so
 * a reused row keeps nothing from its previous comment. The quoted reply section is shown only for
 * a reply that has content. text, thumb and shareClickListener are only stored.
 */
package com.welnoria.app.match.upgrade;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.dynamic.ui.ContentLayout;
import com.welnoria.app.model.Match;
import com.welnoria.app.model.Comment;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.utils.LoadImageHelper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.view.pulllistview.PullListViewViewHolder;
import com.welnoria.app.widget.MatchCommentRightCell;

import java.util.List;

public class MatchCommentLeftViewHolder2 extends PullListViewViewHolder {
	private static String TAG = "MatchCommentLeftViewHolder2";

	private ImageView userHeadIV;// 头像
	private ImageView userHeadFlagIV;// 角标
	private TextView usernameTV;// 昵称
	private TextView floorTV;// 楼层
	private TextView dateTV;// 时间

	private ContentLayout commentLayout;
	private LinearLayout replyRoot;
	private TextView replyName;
	private ContentLayout replyLayout;// 评论对象

	private Context context;

	private Comment comment;
	private Match match;
	private String text;
	private List<String> thumb;
	private MatchCommentRightCell.OnShareClickListener shareClickListener;

	public MatchCommentLeftViewHolder2(Context context) {
		super();
		this.context = context;
	}

	public void reload(Comment c, Match m) {
		this.comment = c;
		this.match = m;
		// The match is also set on the comment before the comment is passed to createContent.
		c.setMatch(m);

		// m must be non-null here, because it is logged through toString().
		LogUtil.i(TAG, "match  " + match.toString());

		userHeadIV.setImageResource(R.drawable.head);
		// The avatar tag stays null unless the user has a head image, so a tap on a user with no
		// head image does not navigate.
		userHeadIV.setTag(null);
		if (c.getUser() != null && c.getUser().getHead() != null) {
			LoadImageHelper.loadFlagImageWithinCache(context, c.getUser()
					.getHead(), userHeadIV, R.drawable.head);
			this.userHeadIV.setTag(c.getUser().getId());
		}
		LogUtil.i(TAG, "ufavorer  " + c.getFavorTeamIcon());
		// The flag is loaded on every bind, with default_team as the placeholder. It is cleared
		// first, as a comment with no team has no icon and loads nothing.
		userHeadFlagIV.setImageDrawable(null);
		LoadImageHelper.loadFlagImageWithinCache(context, c.getFavorTeamIcon(),
				userHeadFlagIV, R.drawable.default_team);

		// A non-empty anon name wins over the nickname. With neither, the name view is left
		// empty, since the holder is reused.
		usernameTV.setText("");
		if (c.getAnon() != null && c.getAnon().length() > 0) {
			usernameTV.setText(c.getAnon());
		} else {
			if (c.getUser() != null) {
				usernameTV.setText(c.getUser().getNickname());
			}
		}
		// The floor shows as the number followed by 楼, so floor 12 gives "12楼".
		floorTV.setText(c.getFloor() + "楼");
		setTimeBySecond(dateTV, c.getCreate());

		ContentLayout commentLayout = getCommentLayout();
		// Views from the comment bound before are removed before the new content is drawn.
		commentLayout.removeAllViews();
		commentLayout.createContent(c, false);

		if (c.getReply() != null && c.getReply().getContent() != null) {
			replyRoot.setVisibility(View.VISIBLE);
			// The reply label is the floor, two spaces, then a non-empty anon name, or else the
			// nickname; floor 3 with anon "X" gives "3楼  X". With neither, setTextDefault fills in
			// a fixed name.
			if (c.getReply().getAnon() != null
					&& c.getReply().getAnon().length() > 0) {
				replyName.setText(c.getReply().getFloor() + "楼" + "  "
						+ c.getReply().getAnon());
			} else {
				if (c.getReply().getUser() != null
						&& c.getReply().getUser().getNickname() != null) {
					replyName.setText(c.getReply().getFloor() + "楼" + "  "
							+ c.getReply().getUser().getNickname());
				} else {
					setTextDefault(replyName, "我是球迷");
				}
			}
			ContentLayout replyLayout = getReplyLayout();
			// The reply area is cleared the same way before it is drawn.
			replyLayout.removeAllViews();
			replyLayout.createContent(c.getReply(), false);
		} else {
			// Hidden when there is no reply or the reply has no content.
			replyRoot.setVisibility(View.GONE);
		}
	}

	@Override
	public View getView() {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.match_comment_left_item2, null);

			userHeadIV = (ImageView) view.findViewById(R.id.comment_left_head);
			userHeadFlagIV = (ImageView) view
					.findViewById(R.id.comment_left_head_flag);
			usernameTV = (TextView) view
					.findViewById(R.id.comment_left_nickname);
			floorTV = (TextView) view.findViewById(R.id.comment_left_floor);
			dateTV = (TextView) view.findViewById(R.id.comment_left_date);

			commentLayout = (ContentLayout) view
					.findViewById(R.id.comment_content);

			replyRoot = (LinearLayout) view.findViewById(R.id.comment_reply);
			replyName = (TextView) view.findViewById(R.id.reply_name);
			replyLayout = (ContentLayout) view.findViewById(R.id.reply_content);

			userHeadIV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Navigation happens only when reload stored a user id in the tag.
					if (userHeadIV.getTag() != null) {
						JumpUtils.toPersonalTerminalActivity((Activity) context,
								userHeadIV.getTag() + "");
					}
				}
			});
		}
		return view;
	}

	public LinearLayout getReplyRoot() {
		return replyRoot;
	}

	public void setReplyRoot(LinearLayout replyRoot) {
		this.replyRoot = replyRoot;
	}

	public MatchCommentRightCell.OnShareClickListener getShareClickListener() {
		return shareClickListener;
	}

	public void setShareClickListener(
			MatchCommentRightCell.OnShareClickListener shareClickListener) {
		this.shareClickListener = shareClickListener;
	}

	public ImageView getUserHeadIV() {
		return userHeadIV;
	}

	public void setUserHeadIV(ImageView userHeadIV) {
		this.userHeadIV = userHeadIV;
	}

	public ImageView getUserHeadFlagIV() {
		return userHeadFlagIV;
	}

	public void setUserHeadFlagIV(ImageView userHeadFlagIV) {
		this.userHeadFlagIV = userHeadFlagIV;
	}

	public TextView getUsernameTV() {
		return usernameTV;
	}

	public void setUsernameTV(TextView usernameTV) {
		this.usernameTV = usernameTV;
	}

	public TextView getFloorTV() {
		return floorTV;
	}

	public void setFloorTV(TextView floorTV) {
		this.floorTV = floorTV;
	}

	public TextView getDateTV() {
		return dateTV;
	}

	public void setDateTV(TextView dateTV) {
		this.dateTV = dateTV;
	}

	public Comment getComment() {
		return comment;
	}

	public void setComment(Comment comment) {
		this.comment = comment;
	}

	public TextView getReplyName() {
		return replyName;
	}

	public void setReplyName(TextView replyName) {
		this.replyName = replyName;
	}

	public Match getMatch() {
		return match;
	}

	public void setMatch(Match match) {
		this.match = match;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public List<String> getThumb() {
		return thumb;
	}

	public void setThumb(List<String> thumb) {
		this.thumb = thumb;
	}

	/**
	 * reload draws into whichever layouts these getters return, so setCommentLayout and
	 * setReplyLayout redirect later binds.
	 */
	public ContentLayout getCommentLayout() {
		return commentLayout;
	}

	public void setCommentLayout(ContentLayout commentLayout) {
		this.commentLayout = commentLayout;
	}

	public ContentLayout getReplyLayout() {
		return replyLayout;
	}

	public void setReplyLayout(ContentLayout replyLayout) {
		this.replyLayout = replyLayout;
	}
}
