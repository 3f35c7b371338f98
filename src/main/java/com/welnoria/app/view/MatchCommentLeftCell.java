/*
 * A comment row that shows the author's avatar and team flag, nickname, floor, date, text and an
 * optional image, and opens a reply/report popup when tapped. initViews must run once after the
 * children are inflated. reload then binds an MComment and rebuilds the popup. The reply button
 * also needs setCommentET to have supplied the shared input box. Tapping the avatar or the image
 * opens another screen, using values that reload stored as view tags.
 */
package com.welnoria.app.view;

import com.welnoria.app.widget.FlagImageView;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.welnoria.app.R;
import com.welnoria.app.dynamic.helper.DynamicHelper;
import com.welnoria.app.match.MatchActivity;
import com.welnoria.app.model.MComment;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.util.SoftInputUtils;

import java.util.ArrayList;
import java.util.List;

public class MatchCommentLeftCell extends FrameLayout implements View.OnClickListener{

	private static String TAG = MatchCommentLeftCell.class.getSimpleName();
	
	private ImageView userHeadIV;
	
	private ImageView userHeadFlagIV;

	private TextView usernameTV;
	
	private TextView floorTV;
	
	private TextView dateTV;
	
	private TextView contentTV;
	
	private View pupoView;
	
	private FlagImageView commentImageView;
	
	PopupWindow mPopupWindow;
	
	private TextView replyIB;
	
	private TextView reportIB;
	
	EditText commentET;
	
	private MComment comment;
	
	public MatchCommentLeftCell(Context context) {
		super(context);
	}
	
	public MatchCommentLeftCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MatchCommentLeftCell(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void initViews(){
		userHeadIV = (ImageView) findViewById(R.id.comment_left_head);
		userHeadFlagIV = (ImageView) findViewById(R.id.comment_left_head_flag);
		usernameTV = (TextView) findViewById(R.id.comment_left_nickname);
		floorTV = (TextView) findViewById(R.id.comment_left_floor);
		dateTV = (TextView) findViewById(R.id.comment_left_date);
		contentTV = (TextView) findViewById(R.id.comment_left_content);
		pupoView = findViewById(R.id.comment_left_pupo);
		replyIB = (TextView) findViewById(R.id.comment_left_reply);
		reportIB = (TextView) findViewById(R.id.comment_left_report);
		replyIB.setOnClickListener(this);
		reportIB.setOnClickListener(this);
		userHeadIV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is the uid set in reload. Concatenating with "" turns a null tag into
				// "null" rather than failing.
				JumpUtils.toPersonalTerminalActivity((Activity)getContext(), userHeadIV.getTag() + "");
			}
		});
		
		commentImageView = (FlagImageView) findViewById(R.id.comment_image);
		commentImageView.setResId(R.drawable.ic_gif);
		commentImageView.setLocation(FlagImageView.LOCATION_TOP_LEFT);
		
		commentImageView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				List<String> imgs = new ArrayList<String>();
				// The tag holds the original image URL, not the preview URL. The viewer gets that
				// as its single entry at index 0.
				imgs.add(commentImageView.getTag().toString());
				JumpUtils.toSimplePhotosActivity((Activity)getContext(), imgs, 0, null);
			}
		});
		
		// The popup content is taken out of this layout because a PopupWindow cannot show a view
		// that still has a parent. It stays reachable through pupoView.
		removeViewInLayout(pupoView);
		
		// Taps on the row itself open the popup in onClick.
		setOnClickListener(this);
	}
	
	/**
	 * 设置评论输入框
	 * @param commentET
	 */
	public void setCommentET(EditText commentET) {
		this.commentET = commentET;
	}
	
	@SuppressWarnings("deprecation")
	public void reload(MComment comment){
		this.comment = comment;
		if(comment.getUhead() != null){
			Ion.with(userHeadIV)
				.placeholder(R.drawable.default_user)
				.fadeIn(false)
				.error(R.drawable.default_user)
				.load(comment.getUhead());
		}else{
			userHeadIV.setImageResource(R.drawable.default_user);
		}
		userHeadIV.setTag(comment.getUid());
		// A favor of 0 means no team icon. Clearing the drawable stops a previous binding's flag
		// from remaining.
		if(comment.getFavor() != 0){
			Ion.with(userHeadFlagIV)
			.placeholder(R.drawable.default_user)
			.fadeIn(false)
			.error(R.drawable.default_user)
			.load(comment.getFavorTeamIcon());
		}else{
			userHeadFlagIV.setImageDrawable(null);
		}
		if(comment.getImageUrl() != null && !comment.getImageUrl().equals("")){
			commentImageView.setVisibility(View.VISIBLE);
			commentImageView.setTag(comment.getImageUrl());
			String url = "";
			// For gif URLs, the query is dropped and a suffix appended, and the gif flag is shown.
			// For example, "a.gif?w=1" loads "a.gif/GifFirstFrame". Other URLs load unchanged with
			// the flag hidden.
			if(comment.getImageUrl().contains(".gif")){
				url = comment.getImageUrl().split("\\?")[0] + "/GifFirstFrame";
				commentImageView.showFlag();
			}else{
				url = comment.getImageUrl();
				commentImageView.hiddenFlag();
			}
			Ion.with(commentImageView)
			.placeholder(R.drawable.default_empty)
			.fadeIn(false)		
			.error(R.drawable.default_empty)
			.load(url);
		}else{
			commentImageView.setVisibility(View.GONE);
		}
		usernameTV.setText(comment.getNickname());
		// For example, floor 3 shows "3楼".
		floorTV.setText(comment.getFloor() + "楼");
		dateTV.setText(comment.getDateStr());
		if(comment.getReply() != null){
			// Nickname and content are HTML-escaped before fromHtml, so any tags or ampersands in
			// them show as text. String.valueOf turns a null into "null". Only the grey "reply to
			// floor N" prefix is markup.
			contentTV.setText(Html.fromHtml("<font color=\"#AFAFAF\">回复" + comment.getReply().getFloor() + "楼" + TextUtils.htmlEncode(String.valueOf(comment.getReply().getNickname())) + ":</font>" + TextUtils.htmlEncode(String.valueOf(comment.getContent()))));
		}else{
			contentTV.setText(comment.getContent());
		}
		
		// Each reload builds a new popup around the same pupoView. The true flag makes it
		// focusable, so it takes touches and key presses until dismissed.
		mPopupWindow = new PopupWindow(pupoView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
	
	/**
	 * 获得当前View大小
	 * @param child
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		// With a zero UNSPECIFIED parent spec, a WRAP_CONTENT or MATCH_PARENT width is measured
		// unconstrained and a fixed width is used exactly. The height counts only if it is
		// positive; otherwise it is also unconstrained.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0,0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}
	
	@Override
	public void onClick(View view) {
		if(view == this){//弹出回复举报框
			int[] location = new int[2];
			view.getLocationInWindow(location);
			measureView(pupoView);
			int w = pupoView.getMeasuredWidth();
			int h = pupoView.getMeasuredHeight();
			// Centers the popup on the row. For example, a row 1080 wide at y=500 and 200 tall,
			// with a 400×100 popup, gives x=340 and y=550.
			mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, (view.getWidth() - w) / 2, location[1] + (view.getHeight() - h) / 2);
		}else if(view == replyIB){//回复
			LogUtil.i(TAG, "回复:" + comment);
			mPopupWindow.dismiss();
			// The input's tag carries the id of the comment being replied to. The text is
			// prefilled with the grey reply prefix, and the cursor is moved to its end.
			commentET.setTag(comment.getId() + "");
			commentET.setText(Html.fromHtml("<font color=\"#AFAFAF\">回复" + comment.getFloor() + "楼" + TextUtils.htmlEncode(String.valueOf(comment.getNickname())) + ":</font>"));
			commentET.setSelection(commentET.getText().length());
			commentET.requestFocus();
			// getContext is cast to Activity here and to MatchActivity next, so replying works
			// only when the row is inside a MatchActivity.
			SoftInputUtils.openSoftInput((Activity)getContext());
			((MatchActivity)getContext()).hideHeadView();
		}else if(view == reportIB){//举报
			LogUtil.i(TAG, "举报:" + comment);
			// Reports with a fixed type code and the comment id as a string, then closes the
			// popup.
			DynamicHelper.report(getContext(), "2", comment.getId() + "");
			mPopupWindow.dismiss();
		}
	}
}
