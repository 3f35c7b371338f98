/*
 * Shows one comment in a match discussion list, with an avatar, a team flag, an optional attached
 * image, a floor number, a date and the text. initViews must run first: it finds the child views,
 * wires the click handlers and detaches the action menu view, pupoView, from the cell. reload then
 * binds an MComment and its Match and builds a new PopupWindow around that menu. A tap on the cell
 * shows the menu centred over it, and its reply, report and share buttons act on the bound
 * comment. A reply writes into an input box owned by the host, which must be handed over through
 * setCommentET, setSend and setEditlLayout before then.
 */
package com.welnoria.app.widget;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.MComment;
import com.welnoria.app.model.Match;
import com.welnoria.app.utils.DynamicHelper;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.utils.LoadImageHelper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.ShareUtils;
import com.welnoria.app.util.SoftInputUtils;

import java.util.ArrayList;
import java.util.List;

public class MatchCommentRightCell extends FrameLayout implements View.OnClickListener{
	
	private static  String TAG = MatchCommentRightCell.class.getSimpleName();
	private ImageView userHeadIV;
	private ImageView userHeadFlagIV;
	private TextView usernameTV;
	private TextView floorTV;
	private TextView dateTV;
	private TextView contentTV;
	private FlagImageView commentImageView;
	private TextView replyIB;
	private TextView reportIB;
	private TextView shareIB;
	/**
	 * The reply/report/share menu. It is taken out of the cell in initViews so that the popup
	 * built in each reload can host it.
	 */
	private View pupoView;
	PopupWindow mPopupWindow;
	private MComment comment;
	private Handler handler;
	/**
	 * These three come from the host screen through the setters and are used only when reply is
	 * tapped.
	 */
	EditText commentET;
	LinearLayout editlLayout;
	Button send;
	private Match match;
	private OnShareClickListener clickListener;
	
	
	public OnShareClickListener getClickListener() {
		return clickListener;
	}

	public void setClickListener(OnShareClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public MatchCommentRightCell(Context context) {
		super(context);	
	}
	
	public MatchCommentRightCell(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}
	
	public MatchCommentRightCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);		
	}
	
	public void setCommentET(EditText commentET){
		this.commentET = commentET;
	}
	
	public void setSend(Button send){
		this.send = send;
	}

	public void setEditlLayout(LinearLayout editlLayout){
		this.editlLayout = editlLayout;
	}
	
	/**
	 * Must be called after the layout is inflated and before reload, because reload and onClick
	 * use these fields without null checks.
	 */
	public void initViews(){
		userHeadIV 		= (ImageView) findViewById(R.id.comment_right_head);
		userHeadFlagIV  = (ImageView) findViewById(R.id.comment_right_head_flag);
		usernameTV 		= (TextView) findViewById(R.id.comment_right_nickname);
		floorTV 		= (TextView) findViewById(R.id.comment_right_floor);
		dateTV 			= (TextView) findViewById(R.id.comment_right_date);
		contentTV 		= (TextView) findViewById(R.id.comment_right_content);
		commentImageView= (FlagImageView) findViewById(R.id.comment_image);
		commentImageView.setResId(R.drawable.icon_gif);
		commentImageView.setLocation(FlagImageView.LOCATION_TOP_LEFT);
		commentImageView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				List<String> imgs = new ArrayList<String>();
				// The tag holds the full image URL stored by reload, not the first-frame URL used
				// for a GIF thumbnail, so the viewer gets the full image.
				imgs.add(commentImageView.getTag().toString());
				ImageViewPagerDialog dialog = new ImageViewPagerDialog(getContext(), imgs, 0, null, commentImageView.getDrawable());
				dialog.show();
			}
		});

		pupoView = findViewById(R.id.comment_right_pupo);
		replyIB  = (TextView) findViewById(R.id.comment_right_reply);
		reportIB = (TextView) findViewById(R.id.comment_right_report);
		shareIB  = (TextView) findViewById(R.id.comment_right_share);
		replyIB.setOnClickListener(this);
		reportIB.setOnClickListener(this);
		shareIB.setOnClickListener(this);
		userHeadIV.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The tag is the uid set in reload, and concatenating "" turns it into a String.
				// The cast needs the cell's context to be an Activity.
				JumpUtils.toPersonalTerminalActivity((Activity)getContext(), userHeadIV.getTag()+"");
			}
		});
		handler = new Handler();
		// A view can have only one parent, so the menu is removed here, without a layout pass,
		// before it is handed to the PopupWindow.
		this.removeViewInLayout(pupoView);
		// The cell and the three menu buttons share one onClick, which tells them apart by
		// comparing the view.
		this.setOnClickListener(this);
	}
	
	public void reload(MComment comment,Match match){
		this.comment = comment;
		this.match   = match;
		// Reset to the default head first, so a comment with a null uhead does not keep an image
		// set by an earlier reload.
		userHeadIV.setImageResource(R.drawable.head);
		userHeadIV.setTag(comment.getUid());
		if (comment.getUhead()!=null){ //如果用户头像不为空
    		LoadImageHelper.loadFlagImageWithinCache(getContext(), comment.getUhead(), userHeadIV, R.drawable.head);
    	}
		// A favor of 0 means no team flag is loaded, and the flag view is cleared.
		if (comment.getFavor()!=0){ //如果支持球队不为空
    		LoadImageHelper.loadFlagImageWithinCache(getContext(), comment.getFavorTeamIcon(), userHeadFlagIV, R.drawable.head);
    	}
		else{
			userHeadFlagIV.setImageDrawable(null);
		}
    	if (comment.getImageUrl()!=null&&!comment.getImageUrl().equals("")){
    		commentImageView.setVisibility(View.VISIBLE);
    		commentImageView.setTag(comment.getImageUrl());
    		String url;
    		// Any URL containing ".gif" loads only its first frame. For example, "a.gif?w=1" is
    		// split at "?" and becomes "a.gif/GifFirstFrame", and the GIF badge is shown.
    		if (comment.getImageUrl().contains(".gif")){
    			url = comment.getImageUrl().split("\\?")[0]+"/GifFirstFrame";
    			commentImageView.showFlag();
    		}
    		else{
    			url = comment.getImageUrl();
    			commentImageView.hiddenFlag();
    		}
    		LoadImageHelper.loadFlagImageWithinCache(getContext(), url, commentImageView,R.drawable.thumbnails_default);
    	}
    	else{
    		commentImageView.setVisibility(View.GONE);
    	}
		usernameTV.setText(comment .getNickname());
		floorTV	.setText(comment.getFloor() + "楼");
		dateTV.setText(comment.getDateStr());
		if (comment.getReply()!=null){
			// A reply gets a grey "回复<floor>楼<nickname>:" prefix. The nickname and the content are
			// HTML-escaped, so markup typed by users shows as literal text inside the
			// Html.fromHtml string.
			contentTV.setText(Html.fromHtml("<font color=\"#AFAFAF\">回复"+comment.getReply().getFloor()+"楼"+TextUtils.htmlEncode(String.valueOf(comment.getReply().getNickname()))+":</font>"+TextUtils.htmlEncode(String.valueOf(comment.getContent()))));
		}else{
			contentTV.setText(comment .getContent());
		}
		// The line count is known only after layout, so the check is posted. A single line aligns
		// right and wrapped text aligns left.
		handler.post(new Runnable(){

			@Override
			public void run() {
				if (MatchCommentRightCell.this.contentTV.getLineCount()>1){
					MatchCommentRightCell.this.contentTV.setGravity(Gravity.LEFT);
				}else{
					MatchCommentRightCell.this.contentTV.setGravity(Gravity.RIGHT);
				}
			}
			
		});
		// A new popup is built on every reload. It is focusable, and the transparent background
		// drawable lets an outside touch close it.
		mPopupWindow = new PopupWindow(pupoView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
	
	// 测量view的尺寸
	private  void measureView(View child) {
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
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	public void onClick(View view) {
		if (view==this){     					   //如果view是this(整个cell)
			// x centres the menu using only the cell width, and y adds the cell's top in the
			// window. For example, a 720×200 cell at y=300 with a 400×80 menu gives x=160 and
			// y=300+60=360.
			int location[] = new int[2];
			view.getLocationInWindow(location);
			measureView(pupoView);
			int w = pupoView.getMeasuredWidth();
			int h = pupoView.getMeasuredHeight();
			mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 
					(view.getWidth() - w) / 2,
					location[1]+(view.getHeight() - h) / 2);
		}else if(view==replyIB){					//回复
		    LogUtil.i(TAG, "回复:"+comment);
		    mPopupWindow.dismiss();
		    // The tag carries the id of the comment being replied to. The grey prefix matches the
		    // one reload shows, and the cursor is placed after it.
		    commentET.setTag(comment.getId()+"");
		    commentET.setText(Html.fromHtml("<font color=\"#AFAFAF\">回复"+comment.getFloor()+"楼"+TextUtils.htmlEncode(String.valueOf(comment.getNickname()))+":</font>"));
		    commentET.setSelection(commentET.getText().length());
		    commentET.requestFocus();
		    // Highlights the input frame and shows the send button before the soft keyboard opens.
		    editlLayout.setBackgroundResource(R.drawable.frame_green_round_bg_white);
		    send.setVisibility(View.VISIBLE);
		    SoftInputUtils.openSoftInput((Activity)getContext());
		}else if(view==reportIB){					//举报
		    LogUtil.i(TAG, "举报:"+comment);
		    // Sends the fixed type argument "2" together with the comment id.
		    DynamicHelper.report(getContext(),"2",comment.getId()+"");
		    mPopupWindow.dismiss();
		}else if(view==shareIB){					//分享
			if (match !=null&&comment!=null){
				ShareUtils.shareMatchComment(getContext(), match.getId()+"", comment.getId()+"",comment.getContent(),comment.getImageUrl());	
			}
		} 
	}
	public interface OnShareClickListener{
		public void onReplyShare(View view);
	}
}
