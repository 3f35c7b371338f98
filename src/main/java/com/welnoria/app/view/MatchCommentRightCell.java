/*
 * Binds one comment to a list row: avatar, favourite-team badge, nickname, floor, date, text and
 * an optional image, plus a popup that offers reply and report. initViews must run once after the
 * layout is inflated, and reload then runs for each comment. reload stores the comment and
 * rebuilds the popup, which onClick later shows or dismisses. Replying writes a prefilled prefix
 * into a shared input box supplied through setCommentET, so that setter must be called before the
 * reply button is tapped.
 */
package com.welnoria.app.view;

import com.welnoria.app.widget.FlagImageView;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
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
import com.welnoria.app.R;
import com.welnoria.app.dynamic.helper.DynamicHelper;
import com.welnoria.app.model.MComment;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.util.SoftInputUtils;

import java.util.ArrayList;
import java.util.List;

public class MatchCommentRightCell extends FrameLayout implements View.OnClickListener{
	/**
	 * Comment last passed to reload; onClick reads its id, floor and nickname.
	 */
	private MComment comment;
	private ImageView userHeadIV;
	private ImageView userHeadFlagIV;
	private TextView usernameTV;
	private TextView floorTV;
	private TextView dateTV;
	private TextView contentTV;
	private FlagImageView commentImageView;
	/**
	 * Popup content. It starts inside this layout and is detached in initViews, because a view
	 * that has a parent cannot also be a popup's content.
	 */
	private View pupoView;
	/**
	 * Recreated on every reload, wrapping pupoView.
	 */
	PopupWindow mPopupWindow;
	private TextView replyIB;
	private TextView reportIB;
	private Handler handler; 
	/**
	 * Input box owned by the surrounding screen and shared across rows; it stays null until
	 * setCommentET is called.
	 */
	EditText commentET;
	
	private static String TAG = MatchCommentRightCell.class.getSimpleName();
	public MatchCommentRightCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MatchCommentRightCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MatchCommentRightCell(Context context) {
		super(context);
	}

	public void  setCommentET(EditText commentET){
		this.commentET = commentET;
	}
	
	public void initViews(){
		userHeadIV = (ImageView) findViewById(R.id.comment_right_head);
		userHeadFlagIV = (ImageView) findViewById(R.id.comment_right_head_flag);
		usernameTV = (TextView) findViewById(R.id.comment_right_nickname);
		floorTV = (TextView) findViewById(R.id.comment_right_floor);
		dateTV = (TextView) findViewById(R.id.comment_right_date);
		contentTV = (TextView) findViewById(R.id.comment_right_content);
		commentImageView = (FlagImageView) findViewById(R.id.comment_image);
		// Marker drawn in the top left corner, shown only when reload finds a GIF.
		commentImageView.setResId(R.drawable.ic_gif);
		commentImageView.setLocation(FlagImageView.LOCATION_TOP_LEFT);
		commentImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> imgs = new ArrayList<String>();
				// The tag holds the original image URL set in reload, not the first-frame URL that
				// was loaded into the view, so the photo screen opens the full image.
				imgs.add(commentImageView.getTag().toString());
				JumpUtils.toSimplePhotosActivity((Activity)getContext(), imgs, 0, null);
			}
		});
		
		pupoView = findViewById(R.id.comment_right_pupo);
		replyIB = (TextView) findViewById(R.id.comment_right_reply);
		reportIB = (TextView) findViewById(R.id.comment_right_report);

		replyIB.setOnClickListener(this);
		reportIB.setOnClickListener(this);
		

		//点击头像进入用户主页
		userHeadIV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is the uid stored as a Long in reload; concatenation turns it into the
				// string id the profile screen takes.
				JumpUtils.toPersonalTerminalActivity((Activity) getContext(),"" + userHeadIV.getTag());
			}
		});
		
		// Created on the thread that runs initViews, so work posted from reload runs later on that
		// same thread.
		handler = new Handler(); 
		// Removed without requesting a layout, which leaves pupoView free to become the popup's
		// content.
		removeViewInLayout(pupoView);
		// Tapping anywhere on the row opens the popup.
		setOnClickListener(this);
	}
	
	public void reload(MComment comment){
		this.comment = comment;
		if(comment.getUhead()!=null){
			Ion.with(userHeadIV).placeholder(R.drawable.default_user).fadeIn(false).error(R.drawable.default_user).load(comment.getUhead());
		}else{
			userHeadIV.setImageResource(R.drawable.default_user);
		}
		// Saved for the avatar click handler set in initViews.
		userHeadIV.setTag(Long.valueOf(comment.getUid()));
		if(comment.getFavor() != 0){
			Ion.with(userHeadFlagIV).placeholder(R.drawable.default_user).fadeIn(false).error(R.drawable.default_user).load(comment.getFavorTeamIcon());
		}else{
			// Rows are reused, so the badge must be cleared here or the previous comment's team
			// icon would stay.
			userHeadFlagIV.setImageDrawable(null);
		}
		if(comment.getImageUrl() != null && !comment.getImageUrl().equals("")){
			commentImageView.setVisibility(View.VISIBLE);
			commentImageView.setTag(comment.getImageUrl());
			String imageurl = comment.getImageUrl();
			// For a GIF only a still frame is loaded: the query string is cut and "/GifFirstFrame"
			// appended, so "a.gif?x=1" becomes "a.gif/GifFirstFrame", and the corner flag marks
			// the image as animated.
			if(comment.getImageUrl().contains(".gif")){
				imageurl = comment.getImageUrl().split("\\?")[0] + "/GifFirstFrame";
				commentImageView.showFlag();
			} else {
				commentImageView.hiddenFlag();
			}
			Ion.with(commentImageView).placeholder(R.drawable.default_empty).fadeIn(false).error(R.drawable.default_empty).load(imageurl);
		}else{
			commentImageView.setVisibility(View.GONE);
		}
		usernameTV.setText(comment.getNickname());
		floorTV.setText(""+comment.getFloor()+"楼");
		dateTV.setText(comment.getDateStr());
		
		// The nickname and the content are HTML-escaped before going through fromHtml, so angle
		// brackets typed by users show as text while only the reply prefix is coloured gray.
		if(comment.getReply() != null){
				contentTV.setText(Html.fromHtml("<font color=\"#AFAFAF\">回复"+comment.getReply().getFloor()+"楼"+TextUtils.htmlEncode(String.valueOf(comment.getReply().getNickname()))+":</font>"+ TextUtils.htmlEncode(String.valueOf(comment.getContent()))));
		}else{
			contentTV.setText(comment.getContent());
		}
		// The line count is known only after the new text is laid out, so the check is posted: a
		// one-line comment is right-aligned and longer text is left-aligned.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(contentTV.getLineCount() > 1){
				    contentTV.setGravity(Gravity.LEFT);
				}else{
				    contentTV.setGravity(Gravity.RIGHT);
				}
			}
		});
		// The popup is focusable, so it receives touches and key events while shown; a new one is
		// built for each bound comment.
		mPopupWindow = new PopupWindow(pupoView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	
	/**
	 * Measures a view that has no parent, so its size is known before the popup is placed. Missing
	 * params default to match-parent width and wrap-content height. The width spec comes from
	 * getChildMeasureSpec with an unspecified parent of size zero, so a positive width stays exact
	 * and any other value lets the view size itself. The height is exact when positive and
	 * unspecified otherwise.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
				0 + 0, p.width);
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
		   // Row tap centres the popup over the row: for a row 1080 by 200 at window y 500 and a
		   // 300 by 100 popup, x = (1080 - 300) / 2 = 390 and y = 500 + (200 - 100) / 2 = 550.
		   if(view == this){
			   int[] location = new int[2];
			   view.getLocationInWindow(location);
			   measureView(pupoView);
			   int w = pupoView.getMeasuredWidth();
			   int h = pupoView.getMeasuredHeight();
			   mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, (view.getWidth() - w)/2, location[1]+(view.getHeight() - h)/2);
		   } else if(view == replyIB){
			   LogUtil.i(TAG, "回复:"+comment);
			   mPopupWindow.dismiss();
			   // The tag carries the target comment id for whatever sends the reply.
			   commentET.setTag(""+comment.getId());
			   commentET.setText(Html.fromHtml("<font color=\"#AFAFAF\">回复"+comment.getFloor()+"楼"+TextUtils.htmlEncode(String.valueOf(comment.getNickname()))+":</font>"));
		       // The cursor goes after the gray prefix, so typing continues the reply text.
		       commentET.setSelection(commentET.getText().length());
		       commentET.requestFocus();
		       SoftInputUtils.openSoftInput((Activity)getContext());
		   }else if(view == reportIB){
			   LogUtil.i(TAG, "举报:"+comment);
			   // Reports this comment by its id, then closes the popup.
			   DynamicHelper.report(getContext(),"2", ""+comment.getId());
			   mPopupWindow.dismiss();
		   }
	}
	
}
