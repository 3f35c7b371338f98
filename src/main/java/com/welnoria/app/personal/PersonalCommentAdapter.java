/*
 * Binds Comment items to rows of a pull-to-refresh list. getViewHolder inflates a row once, stores
 * its holder as the view's tag, and takes the holder back from the tag when a row is recycled.
 * setItem then fills that holder for the item's position. The holder finds each child view on
 * first request and keeps it, so later binds skip the lookup. Because rows are reused, setItem
 * clears the body and reply sections on every bind before filling them.
 */
package com.welnoria.app.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.main.Constant;
import com.welnoria.app.dynamic.ui.ContentLayout;
import com.welnoria.app.model.Comment;
import com.welnoria.app.model.User;
import com.welnoria.app.util.DisplayUtil;
import com.welnoria.app.view.pulllistview.PullListAdapter;
import com.welnoria.app.view.pulllistview.PullListViewViewHolder;
import com.welnoria.app.widget.CircleImageView;

import java.util.List;

public class PersonalCommentAdapter extends PullListAdapter<Comment> {

	enum TYPE{PERSONAL_CENTER, PERSONAL_TA, TOPIC, MATCH}
	private int px15Dip; 
	private int imgParams;
	
	public PersonalCommentAdapter(Context context, List<Comment> list) {
		super(context, list);
		if(context != null){
			px15Dip = DisplayUtil.dip2px(context, 15);
			// This is the width of one of four images with four 15dp gaps. For example, with
			// SCREEN_WIDTH 1080 and 15dp equal to 45px, (1080 - 180) / 4 = 225. Both fields stay 0
			// when context is null.
			imgParams = (Constant.SCREEN_WIDTH - 4 * px15Dip) / 4;
		}
	}

	@Override
	protected PullListViewViewHolder getViewHolder(View contentView) {
		CommentViewHolder holder = null;
		// A new holder inflates its row and tags it, while a recycled row hands back the holder
		// tagged earlier. If inflation was skipped for a null context, the holder has no view and
		// is not tagged.
		if (contentView == null) {
			holder = new CommentViewHolder();
			View view = holder.getView();
			if (view != null)
				view.setTag(holder);
		} else
			holder = (CommentViewHolder) contentView.getTag();
		return holder;
	}
	
	private class CommentViewHolder extends PullListViewViewHolder{

		private TextView nameReply;
		private ContentLayout contentLayout;
		private ContentLayout replyLayout;
		private TextView comefrom;
		private TextView time;
		private TextView name;
		private CircleImageView circleImg;

		@Override
		public View getView() {
			if (view == null){
				if (context != null) {
					view = LayoutInflater.from(context).inflate(
							R.layout.personal_comment_list_item_new, null);
				}
			}
			return view;
		}
		
		public ContentLayout getContentLayout(){
			if(contentLayout == null){
				contentLayout = (ContentLayout) view.findViewById(R.id.comment_content);
			}
			return contentLayout;
		}
		
		public ContentLayout getReplyLayout(){
			if(view != null && replyLayout == null){
				replyLayout = (ContentLayout) view.findViewById(R.id.reply_content);
			}
			return replyLayout;
		}
		
		public TextView getNameReply() {
			if(view != null && nameReply == null){
				nameReply = (TextView) view.findViewById(R.id.reply_name);
			}
			return nameReply;
		}

		public ImageView getCircleImg(){
			if(circleImg == null && view != null){
				circleImg = (CircleImageView) view.findViewById(R.id.comment_head);
			}
			return circleImg;
		}
		
		public TextView getName(){
			if(name == null && view != null){
				name = (TextView) view.findViewById(R.id.comment_name);
			}
			return name;
		}
		
		public TextView getTime(){
			if(time == null && view != null){
				time = (TextView) view.findViewById(R.id.comment_time);
			}
			return time;
		}
		
		public TextView getComeFrom(){
			if(comefrom  == null && view != null){
				comefrom = (TextView) view.findViewById(R.id.comment_from);
			}
			return comefrom;
		}
	}
	
	@Override
	protected void setItem(final PullListViewViewHolder holder, int position) {
		CommentViewHolder mHolder = (CommentViewHolder) holder;
		
		Comment comment = getItem(position);
		if (mHolder != null && comment != null) {
			User user = comment.getUser();
			if(user != null){
				setCircleImageView(mHolder.getCircleImg(), user.getHead());
				setTextView(mHolder.getName(), user.getNickname());
			}
			
			ContentLayout contentLayout = mHolder.getContentLayout();
			// The recycled layout still holds the previous comment's children, which would pile up
			// without this.
			contentLayout.removeAllViews();
			contentLayout.createContent(comment,false);
			
			Comment reply = comment.getReply();
			if(reply != null){
				setTextView(mHolder.getNameReply(), reply.getUser().getNickname());
				
				ContentLayout replayLayout = mHolder.getReplyLayout();
				replayLayout.removeAllViews();
				replayLayout.createContent(reply, false);
			} else {
				// Blanks the reply name and body so a reused row doesn't show the reply of its
				// former comment.
				mHolder.getNameReply().setText("");
				mHolder.getReplyLayout().removeAllViews();
			}
			setTimeSecond(mHolder.getTime(), comment.getCreate());
			// Topic comments show the topic's content. Other comments are expected to carry a
			// match and show a label such as "Home VS Away" built from its two team names.
			setTextView(
					mHolder.getComeFrom(),
					comment.getTopic() != null ? "" + comment.getTopic().getContent() : comment.getMatch().getHomeName() + " VS "
									+ comment.getMatch().getAwayName());
		}
	}
}
