/*
 * Binds the rows of a pull-to-refresh list of comments: each row shows who replied, when, what
 * they wrote, an optional nested reply and the item it came from, which is a match, a topic or a
 * system message. Views are found once per row and kept in a ViewHolder stored as the row's tag.
 * Every bind resets all texts and click listeners, since rows are recycled. Taps open the
 * replier's profile, open the source topic or match, or ask the OnCommentClickListener to show a
 * reply popup.
 */
package com.welnoria.app.personal.comment;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.Match;
import com.welnoria.app.model.ServerMessage;
import com.welnoria.app.model.Comment;
import com.welnoria.app.model.Post;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.utils.LoadImageHelper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.view.pulllistview.PullListAdapter;
import com.welnoria.app.view.pulllistview.PullListViewViewHolder;
import com.welnoria.app.widget.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyCommentsAdapter extends PullListAdapter<Comment> {

	private String TAG = "MyCommentsAdapter";
	/**
	 * The pattern has no year, so items from different years can show the same text.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private OnCommentClickListener onCommentClickListener;
	
	public MyCommentsAdapter(Context context, List<Comment> list) {
		super(context, list);
	}

	public OnCommentClickListener getOnCommentClickListener() {
		return onCommentClickListener;
	}

	public void setOnCommentClickListener(
			OnCommentClickListener onCommentClickListener) {
		this.onCommentClickListener = onCommentClickListener;
	}

	/**
	 * Standard holder reuse: a fresh row gets a new holder stored as its tag; a recycled row must
	 * carry a ViewHolder tag from this adapter.
	 */
	@Override
	protected PullListViewViewHolder getViewHolder(View convertView) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			holder.getView().setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		return holder;
	}

	@Override
	protected void setItem(PullListViewViewHolder viewHolder, int position) {
		ViewHolder holder = (ViewHolder) viewHolder;
		if(holder != null){
			final Comment comment = getItem(position);//我的评论
			if(comment != null){
				Match match = comment.getMatch();//比赛
				Post topic = comment.getTopic();//推文
				ServerMessage systemMessage = comment.getMessage();//系统消息
				// The row mostly shows this reply target, not the comment itself; when it is null
				// the name, time and content stay empty.
				Comment destcomment = comment.getReply() != null ? comment.getReply():null;//评论的回复对象
				String fromText = "";
				String name = "";
				String timeToDisPlay = "";
				String contentText = "";
				String replyText = null;
				String headUrl = null; 
			
				//设置来源
				if(match != null){//比赛
					// Only one source is shown, chosen in order match, topic, system message; a
					// comment with both a match and a topic shows "home VS away".
					fromText = match.getHomeName() + " VS " + match.getAwayName();
				}else if(topic != null){//推文：动态、话题
					fromText = topic.getContent().toString();
				}else if(systemMessage != null){//系统消息
					fromText = "系统消息"; 
				}
				
				if(destcomment != null){
					timeToDisPlay = dateFormat.format(new Date(destcomment.getCreate()));
					LogUtil.i(TAG, timeToDisPlay);
					name = destcomment.getUser().getNickname();//评论对象
					contentText = destcomment.getContent().toString();
					headUrl = destcomment.getUser().getHead();
					// A nested reply under the target is shown below it with a fixed prefix; its
					// user nickname is read but not used.
					if(destcomment.getReply() != null){
						replyText = destcomment.getReply().getContent().toString();
						destcomment.getReply().getUser().getNickname();
					}
				}
				
				// Hiding the view when there is no nested reply matters because a recycled row may
				// still show the previous text.
				if(replyText != null){
					holder.getReplyContent().setVisibility(View.VISIBLE);
					setTextView(holder.getReplyContent(), "我" + " : " + replyText);
				}else{
					holder.getReplyContent().setVisibility(View.GONE);
				}
				
				// Empty strings are still set so a recycled row does not keep the previous
				// comment's values.
				setTextView(holder.getName(), name);
				if(destcomment != null){
					setTime(holder.getTime(), destcomment.getCreate());
				}else{
					setTextView(holder.getTime(), "");
				}
				setTextView(holder.getContent(), contentText);
				setTextView(holder.getFrom(), fromText);
				loadImage(holder.getHeadImage(), headUrl);
			
				
				// Listeners are replaced on every bind so a recycled row's taps go to the current
				// comment.
				holder.getHeadImage().setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View arg0) {
						if(comment.getReply() != null){
							// The cast requires the adapter to be built with an Activity context;
							// uid is turned into a string with +"".
							JumpUtils.toPersonalTerminalActivity((Activity) context, comment.getReply().getUser().getUid()+"");
						}
					}});
				
				holder.getBottomLayoutFrom().setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View arg0) {
						if(comment != null){
							// An id of -1 counts as no item; a topic wins over a match when both
							// are present.
							if(comment.getTopic() != null && comment.getTopic().getId() != -1){//如果是推文
								JumpUtils.toStandpointTerminalActivity((Activity) context, comment.getTopic(),0,position);
							}else if(comment.getMatch() != null && comment.getMatch().getId() != -1){//如果是比赛
								JumpUtils.toMacthActivity((Activity) context, comment.getMatch().getId()+"");
							}
						}
					}});
			}
			
			// The popup is anchored to the content text, not the whole row.
			final View anchor = holder.getContent();
			holder.getTopLayoutContent().setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					if(comment != null && onCommentClickListener != null){
						// Type 0 means a topic and 1 a match; other comments do nothing, as does a
						// null listener.
						if(comment.getTopic() != null && comment.getTopic().getId() != -1){//如果是推文
							//回复推文
							onCommentClickListener.showReplyPopup(anchor,comment,0);
						}else if(comment.getMatch() != null && comment.getMatch().getId() != -1){//如果是比赛
							//回复比赛
							onCommentClickListener.showReplyPopup(anchor,comment,1);
						}
					}
				}});
		}
	}
	
	/**
	 * A null URL shows the default picture at once; otherwise the helper gets the same default as
	 * its fallback.
	 */
	private void loadImage(ImageView imageView,String url){
		if(imageView != null){
			if(url != null){
				LoadImageHelper.loadFlagImageWithinCache(context, url, imageView,R.drawable.app_default);
			}else{
				imageView.setImageResource(R.drawable.app_default);
			}
		}
	}

	/**
	 * Each getter looks its view up on first use and caches it, so findViewById runs once per row.
	 */
	private class ViewHolder extends PullListViewViewHolder{

		private CircleImageView headImage;
		private TextView name,time,content,from,replyContent;
		private LinearLayout topLayoutContent,bottomLayoutFrom;
		
		@Override
		public View getView() {
			// Inflated with a null root, so the item's own root layout params are not applied.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.personal_mycomment_item,null);
			}
			return view;
		}
		
		public CircleImageView getHeadImage() {
			if (headImage == null) {
				headImage = (CircleImageView) getView().findViewById(R.id.personal_mycomment_item_head);
			}
			return headImage;
		}
		
		public TextView getName() {
			if(name == null){
				name = (TextView) getView().findViewById(R.id.personal_mycomment_item_name);
			}
			return name;
		}
		
		public TextView getTime() {
			if (time == null) {
				time = (TextView) getView().findViewById(R.id.personal_mycomment_item_time);
			}
			return time;
		}
		
		public TextView getContent() {
			if (content == null) {
				content = (TextView) getView().findViewById(R.id.personal_mycomment_item_content);
			}
			return content;
		}
		
		public TextView getReplyContent() {
			if (replyContent == null) {
				replyContent = (TextView) getView().findViewById(R.id.personal_mycomment_item_reply);
			}
			return replyContent;
		}
		
		
		public TextView getFrom() {
			if(from == null){
				from = (TextView) getView().findViewById(R.id.personal_mycomment_item_from);
			}
			return from;
		}
		
		public LinearLayout getTopLayoutContent() {
			if (topLayoutContent == null) {
				topLayoutContent = (LinearLayout) getView().findViewById(R.id.top_layout);
			}
			return topLayoutContent;
		}
		
		public LinearLayout getBottomLayoutFrom() {
			if (bottomLayoutFrom == null) {
				bottomLayoutFrom = (LinearLayout) getView().findViewById(R.id.bottom_layout);
			}
			return bottomLayoutFrom;
		}
	}
	
	/**
	 * The type passed is 0 for a topic and 1 for a match, as chosen in setItem.
	 */
	public interface OnCommentClickListener{
		public void showReplyPopup(View anchor,Comment comment,int type);
	}

}
