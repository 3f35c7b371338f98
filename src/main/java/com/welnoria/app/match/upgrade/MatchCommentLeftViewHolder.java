/*
 * Binds one match comment into a list row: avatar, favourite-team flag, nickname, floor, time,
 * first text element and first image thumbnail. Tapping the row opens a popup with reply, report
 * and share actions. Reply writes a quote prefix into an input box owned by the enclosing screen,
 * so setCommentET, setEditLayout and setSend must run before a reply is tapped. getView inflates
 * the layout once and wires listeners through initViews; reload must come after getView, since it
 * writes into the views found there, and each reload builds a new PopupWindow around the detached
 * popup view.
 */
package com.welnoria.app.match.upgrade;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.match.MatchActivity;
import com.welnoria.app.model.Match;
import com.welnoria.app.model.Comment;
import com.welnoria.app.activity.enums.ElementType;
import com.welnoria.app.utils.DynamicHelper;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.utils.LoadImageHelper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.ShareUtils;
import com.welnoria.app.util.SoftInputUtils;
import com.welnoria.app.view.pulllistview.PullListViewViewHolder;
import com.welnoria.app.widget.FlagImageView;
import com.welnoria.app.widget.ImageViewPagerDialog;
import com.welnoria.app.widget.MatchCommentRightCell;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MatchCommentLeftViewHolder extends PullListViewViewHolder
		implements View.OnClickListener {
	private static String TAG = "MatchCommentLeftViewHolder";

	/**
	 * Input box, send button and input frame belong to the enclosing screen and arrive through the
	 * setters; the reply action changes all three.
	 */
	EditText commentET;
	Button send;
	LinearLayout editLayout;

	private ImageView userHeadIV;
	private ImageView userHeadFlagIV;
	private TextView usernameTV;
	private TextView floorTV;
	private TextView dateTV;

	private FlagImageView commentImageView;
	private TextView contentTV;

	/**
	 * Popup content; initViews detaches it from the row layout so it can be the PopupWindow's
	 * content.
	 */
	private View pupoView;
	private TextView replyIB;
	private TextView reportIB;
	private TextView shareIB;

	PopupWindow mPopupWindow;

	private Context context;

	private Comment comment;
	private int layout;
	// 分享
	private Match match;
	/**
	 * First text element of the current comment, also used as the share text.
	 */
	private String text;
	/**
	 * Thumbnail URLs of every image element in content order; the first is shown and shared.
	 */
	private List<String> thumb;
	private MatchCommentRightCell.OnShareClickListener shareClickListener;

	public MatchCommentLeftViewHolder(Context context) {
		super();
		this.context = context;
	}

	public void reload(Comment c, Match m) {
		this.comment = c;
		this.match = m;

		// The avatar is reset to the default first because the row may have shown another comment.
		// The tag holds the user id, or null when there is no user.
		userHeadIV.setImageResource(R.drawable.head);
		this.userHeadIV.setTag(c.getUser() != null ? c.getUser().getId() : null);
		if (c.getUser() != null && c.getUser().getHead() != null) {
			LoadImageHelper.loadFlagImageWithinCache(context, c.getUser()
					.getHead(), userHeadIV, R.drawable.head);
			this.userHeadIV.setTag(c.getUser().getId());
		}

		// A non-zero getUfavorer loads the team icon; zero clears the flag so a reused row shows
		// none.
		if (c.getUfavorer() != 0) {
			LoadImageHelper.loadFlagImageWithinCache(context,
					c.getFavorTeamIcon(), userHeadFlagIV,
					R.drawable.default_team);
		} else {
			userHeadFlagIV.setImageDrawable(null);
		}

		usernameTV.setText(c.getUser().getNickname());
		floorTV.setText(c.getFloor() + "楼");
		setTimeBySecond(dateTV, c.getCreate());

		// text starts empty, so a comment with no content shows and shares "".
		String text = "";
		this.text = text;
		if (c.getContent() != null) {
			List<Map<String, Object>> es = c.getContent();
			List<String> thumbTemp = new ArrayList<String>();
			List<String> img = new ArrayList<String>();
			// b stays true only until the first TEXT element, so later TEXT elements are skipped,
			// while IMAGE elements are gathered from the whole list. For [TEXT a, IMAGE x, TEXT
			// b], text is a and thumb holds x's thumbUrl.
			boolean b = true;
			for (Map<String, Object> map : es) {
				if (b && map.get("type").equals(ElementType.TEXT.getKey())) {
					text = (String) map.get("text");
					this.text = text;
					b = false;
				} else if (map.get("type").equals(ElementType.IMAGE.getKey())) {
					img.add((String) map.get("url"));
					thumbTemp.add((String) map.get("thumbUrl"));
				}
			}
			thumb = thumbTemp;
			if (thumbTemp.size() > 0) {
				// A null or empty first thumbnail hides the image view.
				if (thumbTemp.get(0) != null && !thumbTemp.get(0).equals("")) {
					commentImageView.setVisibility(View.VISIBLE);
					// The tag keeps the thumbnail URL; the image click handler reads it to open
					// the viewer.
					commentImageView.setTag(thumbTemp.get(0));
					String url = "";
					// A GIF thumbnail loses its query string and gains "/GifFirstFrame", so
					// "p.gif?w=100" becomes "p.gif/GifFirstFrame", and the GIF badge is shown.
					// Other thumbnails load unchanged with the badge hidden.
					if (thumbTemp.get(0).contains(".gif")) {
						url = thumbTemp.get(0).split("\\?")[0] + "/GifFirstFrame";
						commentImageView.showFlag();
					} else {
						url = thumbTemp.get(0);
						commentImageView.hiddenFlag();
					}
					LoadImageHelper.loadFlagImageWithinCache(context, url,
							commentImageView, R.drawable.thumbnails_default);
				} else {
					commentImageView.setVisibility(View.GONE);
				}
			} else {
				commentImageView.setVisibility(View.GONE);
			}

		}

		if (c.getReply() != null) {
			// For a reply, a gray prefix names the quoted floor and nickname. Nickname and text
			// are HTML-encoded, so a "<" typed by a user shows as text and is not parsed by
			// Html.fromHtml.
			contentTV.setText(Html.fromHtml("<font color=\"#AFAFAF\">回复"
					+ c.getReply().getFloor() + "楼"
					+ TextUtils.htmlEncode(String.valueOf(c.getReply().getUser().getNickname())) + ":</font>"
					+ TextUtils.htmlEncode(String.valueOf(text))));
		} else {
			contentTV.setText(text);
		}

		// The popup is focusable and has a transparent background drawable, which PopupWindow
		// needs before it will close on a touch outside it.
		this.mPopupWindow = new PopupWindow(pupoView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}


	/**
	 * Measures a view that is not attached, so its size can be read before the popup is shown.
	 * Width comes from getChildMeasureSpec with an empty UNSPECIFIED parent spec. Height is
	 * EXACTLY for a positive layout height and UNSPECIFIED otherwise. A view with no params is
	 * treated as FILL_PARENT by WRAP_CONTENT.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
					View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	public void onClick(View v) {
		// A row tap centres the popup on the row. With a row 720 wide and a popup 300 wide, x =
		// 210; with a row at window y 500 and 120 high and a popup 80 high, y = 500 + 20 = 520. x
		// uses only the row width, not the row's window x.
		if (v == view) {
			int off[] = new int[2];
			v.getLocationInWindow(off);
			measureView(pupoView);
			int measuredWidth = pupoView.getMeasuredWidth();
			int measuredHeight = pupoView.getMeasuredHeight();
			mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY,
					(v.getWidth() - measuredWidth) / 2,
					off[1] + (v.getHeight() - measuredHeight) / 2);
		} else if (v == replyIB) {
			LogUtil.i(TAG, "回复:" + comment);
			mPopupWindow.dismiss();
			// The shared input is tagged with the replied comment's id as a string. The cursor
			// moves to the end so typing follows the gray prefix. Then the send button appears,
			// the keyboard opens and MatchActivity hides its head view, so context must be a
			// MatchActivity.
			commentET.setTag(comment.getId() + "");
			commentET.setText(Html.fromHtml("<font color=\"#AFAFAF\">回复"
					+ comment.getFloor() + "楼" + TextUtils.htmlEncode(String.valueOf(comment.getUser().getNickname()))
					+ ":</font>"));
			commentET.setSelection(commentET.getText().length());
			commentET.requestFocus();
			editLayout.setBackgroundResource(R.drawable.frame_green_round_bg_white);
			send.setVisibility(View.VISIBLE);
			SoftInputUtils.openSoftInput((Activity) context);
			((MatchActivity) context).hideHeadView();
		} else if (v == reportIB) {
			LogUtil.i(TAG, "举报:" + comment);
			// Reports the comment with type "2" and its id, then closes the popup.
			DynamicHelper.report(context, "2", comment.getId() + "");
			mPopupWindow.dismiss();
		} else if (v == shareIB) {
			// Sharing needs both match and comment; the first thumbnail is sent, or "" when there
			// is none.
			if(match!=null&&comment!=null){
			ShareUtils.shareMatchComment(context, match.getId() + "",
					comment.getId() + "", text,
					thumb != null && !thumb.isEmpty() ? thumb.get(0) : "");
			}
		}
	}

	@Override
	public View getView() {
		if (view == null) {
			// Inflated once with no parent; later calls return the same view, and initViews runs
			// only on that first inflation.
			view = LayoutInflater.from(context).inflate(
					R.layout.comment_match_left_cell, null);
			initViews();
		}
		return view;
	}

	public void initViews() {
		this.userHeadIV = (ImageView) view
				.findViewById(R.id.comment_left_head);
		this.userHeadFlagIV = (ImageView) view
				.findViewById(R.id.comment_left_head_flag);
		this.usernameTV = (TextView) view
				.findViewById(R.id.comment_left_nickname);
		this.floorTV = (TextView) view.findViewById(R.id.comment_left_floor);
		this.dateTV = (TextView) view.findViewById(R.id.comment_left_date);
		this.contentTV = (TextView) view.findViewById(R.id.comment_left_content);
		this.pupoView = view.findViewById(R.id.comment_left_pupo);
		this.replyIB = (TextView) view.findViewById(R.id.comment_left_reply);
		this.reportIB = (TextView) view.findViewById(R.id.comment_left_report);
		this.shareIB = (TextView) view.findViewById(R.id.comment_left_share);

		replyIB.setOnClickListener(this);
		reportIB.setOnClickListener(this);
		shareIB.setOnClickListener(this);
		userHeadIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JumpUtils.toPersonalTerminalActivity((Activity) context,
						userHeadIV.getTag() + "");
			}
		});

		this.commentImageView = ((FlagImageView) view
				.findViewById(R.id.comment_image));
		this.commentImageView.setResId(R.drawable.icon_gif);
		this.commentImageView.setLocation(FlagImageView.LOCATION_TOP_LEFT);
		this.commentImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the image viewer on a one-item list holding the tagged thumbnail URL at
				// index 0, with the drawable already shown as the preview.
				List<String> imgs = new ArrayList<String>();
				imgs.add(commentImageView.getTag().toString());
				ImageViewPagerDialog dialog = new ImageViewPagerDialog(context,
						imgs, 0, null, commentImageView.getDrawable());
				dialog.show();
			}
		});
		((ViewGroup) pupoView.getParent()).removeView(pupoView);
		// Made visible because it now appears only inside the PopupWindow.
		pupoView.setVisibility(View.VISIBLE);
		// A tap on the whole row reaches the v == view branch of onClick.
		this.view.setOnClickListener(this);
	}

	public void setCommentET(EditText commentET) {
		this.commentET = commentET;
	}

	public void setEditLayout(LinearLayout editLayout) {
		this.editLayout = editLayout;
	}

	public void setSend(Button send) {
		this.send = send;
	}

	public MatchCommentRightCell.OnShareClickListener getShareClickListener() {
		return shareClickListener;
	}

	public void setShareClickListener(
			MatchCommentRightCell.OnShareClickListener shareClickListener) {
		this.shareClickListener = shareClickListener;
	}

}
