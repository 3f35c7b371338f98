/*
 * Binds a list of Comment objects to rows of a pull-to-refresh list. getViewHolder either builds a
 * new CommentPostItemHolder, which inflates its row once and is stored in the row's tag, or takes
 * back the holder tagged on a recycled row. setItem then fills that holder for one position:
 * avatar and nickname (or an anonymous name), a badge when the author's id matches lordId, floor
 * number, time, the comment body, and an optional quoted reply. Avatar taps open the author's
 * personal page, and callers can set and read a reply-click listener through the accessor pair.
 */
package com.welnoria.app.dynamic.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.main.Constant;
import com.welnoria.app.model.Comment;
import com.welnoria.app.model.User;
import com.welnoria.app.util.DisplayUtil;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.view.pulllistview.PullListAdapter;
import com.welnoria.app.view.pulllistview.PullListViewViewHolder;

import java.util.List;

public class StandpointCommentUpgradeAdapter extends PullListAdapter<Comment>{

	private String TAG = StandpointCommentUpgradeAdapter.class.getSimpleName();
	
	//回复事件的触发监听
	public interface OnPostTerminalCommentClickListener
	{
		//显示评论的弹出框
		public void showReplyPopup(View view,Comment comment,int index);
	}
	
	/**
	 * 15dp in pixels for the current screen density; stays 0 when the adapter is built with a null
	 * context.
	 */
	private int px15Dip;
	private OnPostTerminalCommentClickListener onCommentClickListener;
	
	/**
	 * Side of a square thumbnail sized so four fit across the screen with 15dp gaps; stays 0 when
	 * the adapter is built with a null context.
	 */
	private int imgParamWidth;
	private int imgParamHeight;
	//楼主ID，显示楼主标志用的
	private String lordId;
	
	/**
	 * lordId is kept as a string and compared with each author's id turned into a string.
	 */
	public StandpointCommentUpgradeAdapter(Context context,List<Comment> listMoods, String lordId)
	{
		super(context, listMoods);
		this.lordId = lordId;
		
		// Without a context the density cannot be read, so the pixel sizes keep their default 0.
		if(context != null)
		{
			px15Dip = DisplayUtil.dip2px(context, 15f);
			// Four gaps are taken from the screen width before dividing; e.g. a 1080 px screen
			// with px15Dip 45 gives (1080 - 180) / 4 = 225.
			imgParamWidth = (Constant.SCREEN_WIDTH - px15Dip * 4) / 4;
			imgParamHeight = imgParamWidth;
		}
	}

	public OnPostTerminalCommentClickListener getOnCommentClickListener() {
		return onCommentClickListener;
	}

	public void setOnCommentClickListener(
			OnPostTerminalCommentClickListener onCommentClickListener) {
		this.onCommentClickListener = onCommentClickListener;
	}
	
	/**
	 * For a recycled row this relies on the tag set when that row was first built. The tag is set
	 * only when the holder actually produced a view.
	 */
	@Override
	protected PullListViewViewHolder getViewHolder(View convertView) {
		// 得到 holder
		CommentPostItemHolder holder=null; 
		if(convertView==null)
		{
            holder = new CommentPostItemHolder();
            View view=holder.getView();
            if(view!=null)
            {
    			// 将holder对象通过tag方式与View对象绑定在一起
            	view.setTag(holder);
            }
        }
		else
			holder= (CommentPostItemHolder)convertView.getTag();
		return holder;
	}
	
	/**
	 * Every branch below resets the badge, nickname, avatar and click handler, so a recycled row
	 * never shows the previous comment's author.
	 */
	@Override
	protected void setItem(PullListViewViewHolder holder, int position) {
		// 设置每一个对象应该显示的内容
		Comment comment = this.getItem(position);
		CommentPostItemHolder postItemHolder = (CommentPostItemHolder)holder;
		// A null comment or holder leaves the row as it was. Casting a null holder above does not
		// throw.
		if(comment != null && holder != null)
		{
			final User user = comment.getUser();
			if(user != null)
			{
				// Without a head image the default avatar is shown instead of loading a picture.
				if(user.getHead() == null)
				{
					postItemHolder.getAvator().setImageResource(R.drawable.head);
				}
				else
				{
					this.setCircleImageView(postItemHolder.getAvator(), user.getHead());
				}
				// The numeric id is concatenated with an empty string so it can be compared with
				// lordId; e.g. id 42 becomes "42".
				if((user.getId()+"").equals(lordId))
				{
					postItemHolder.getUserTag().setVisibility(View.VISIBLE);
				}else{
					postItemHolder.getUserTag().setVisibility(View.GONE);
				}
				this.setTextView(postItemHolder.getTvNickname(), user.getNickname());
				// user is final so the listener can capture it. The cast requires the adapter's
				// context to be an Activity.
				setOnClickListener(postItemHolder.getAvator(), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						JumpUtils.toPersonalTerminalActivity((Activity)context, user.getId()+"");
					}
				});
			}else{
				// For comments without a user the click handler is cleared, so tapping the avatar
				// does nothing instead of opening the last author bound to this row.
				if(comment.getAnon() != null && comment.getAnon().length() > 0){
					postItemHolder.getUserTag().setVisibility(View.GONE);
					this.setTextView(postItemHolder.getTvNickname(), comment.getAnon());
					postItemHolder.getAvator().setImageResource(R.drawable.head);
					this.setOnClickListener(postItemHolder.getAvator(), null);
				}else{
					postItemHolder.getUserTag().setVisibility(View.GONE);
					postItemHolder.getTvNickname().setText("");
					postItemHolder.getAvator().setImageResource(R.drawable.head);
					this.setOnClickListener(postItemHolder.getAvator(), null);
				}
			}
			// The floor number gets the floor suffix; e.g. floor 3 shows "3楼".
			this.setTextView(postItemHolder.getTvFloor(), comment.getFloor()+"楼");
			this.setTimeSecond(postItemHolder.getTvTime(), comment.getCreate());
			// Rows are recycled, so the old content must be removed first or the new content would
			// be added after it.
			postItemHolder.getCommentLayout().removeAllViews();
			postItemHolder.getCommentLayout().createContent(comment,false);
			
			//回复相关
            Comment reply = comment.getReply();
            // The quoted reply block is shown only when the comment answers another comment;
            // otherwise it is hidden so a recycled row drops its old reply.
            if(reply != null)
            {
            	postItemHolder.getReplyRootLayout().setVisibility(View.VISIBLE);
            	if(reply.getUser() != null){
            		// Label is the floor, two spaces, then the name; e.g. floor 5 by "Ann" gives
            		// "5楼  Ann". Anonymous replies use the anon name instead.
            		setTextView(postItemHolder.getReplyName(), reply.getFloor()+"楼  "+reply.getUser().getNickname());
            	}else{
            		setTextView(postItemHolder.getReplyName(), reply.getFloor()+"楼  "+reply.getAnon());
            	}
            	// The reply content is cleared before it is rebuilt, for the same recycling reason
            	// as the main content.
            	ContentLayout replayLayout = postItemHolder.getReplyLayout();
            	replayLayout.removeAllViews();
            	replayLayout.createContent(reply,false);
            }else{
            	postItemHolder.getReplyRootLayout().setVisibility(View.GONE);
            }
		}
	}
	
	/**
	 * Child views are null until getView has run; getViewHolder calls it right after construction,
	 * so the getters are only used after that.
	 */
	class CommentPostItemHolder extends PullListViewViewHolder
	{
		//头像
		private ImageView avator;
		//昵称
		private TextView tvNickname;
		//发帖时间
		private TextView tvTime;
		//楼层
		private TextView tvFloor;
		//帖子的内容
		private ContentLayout commentLayout;
		//楼主标识
		private TextView userTag;
		//回复所属的层，楼层
		private LinearLayout replyRootLayout;
		private TextView replyName;
		//回复的内容
		private ContentLayout replyLayout;
		@Override
		public View getView() {
			// The row is inflated only once per holder; later calls return the same view.
			if(view == null)
			{
				// The row is inflated with no parent, so it is not attached to the list here.
				view=LayoutInflater.from(context).inflate(R.layout.comment_list_item_upgrade, null);
				avator = (ImageView)view.findViewById(R.id.comment_item_head);
				tvNickname = (TextView)view.findViewById(R.id.comment_item_name);
				tvTime = (TextView)view.findViewById(R.id.comment_item_time);
				tvFloor = (TextView)view.findViewById(R.id.comment_item_reply_floor);
				commentLayout = (ContentLayout)view.findViewById(R.id.comment_content);
				userTag = (TextView)view.findViewById(R.id.user_icon_tag);
				//回复相关的
				replyName = (TextView)view.findViewById(R.id.reply_name);
				replyRootLayout = (LinearLayout)view.findViewById(R.id.comment_reply);
				replyLayout = (ContentLayout)view.findViewById(R.id.reply_content);
			}
			return view;
		}
		
		public ContentLayout getCommentLayout() {
			return commentLayout;
		}


		public TextView getReplyName() {
			return replyName;
		}

		public LinearLayout getReplyRootLayout() {
			return replyRootLayout;
		}

		public ContentLayout getReplyLayout() {
			return replyLayout;
		}

		public TextView getUserTag() {
			return userTag;
		}

		public ImageView getAvator() {
			return avator;
		}

		public TextView getTvNickname() {
			return tvNickname;
		}

		public TextView getTvTime() {
			return tvTime;
		}

		public TextView getTvFloor() {
			return tvFloor;
		}
	}
}
