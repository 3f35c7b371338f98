package com.welnoria.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.util.AccountHelper;
import com.welnoria.app.util.TimeUtil;
import com.welnoria.app.widget.CircleImageView;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;
import com.umeng.fb.model.Reply;

/**
 * Binds one feedback reply into a chat-style row. The user's own messages use the sender half;
 * replies whose type ends with "dev_reply" use the receiver half.
 */
public class FeedBackViewHolder extends PullItemViewHolder<Reply> {

	private Context context = null;
	
	private View layoutReceiver;
	private View layoutSender;
	private CircleImageView avatarSender;
	private CircleImageView avatarReceiver;
	private ImageView ivSender;
	private ImageView ivReceiver;
	private TextView textSender;
	private TextView textReceiver;
	
	private TextView tvTime;

	public FeedBackViewHolder(Context context) {
		this.context = context;
	}

	@Override
	public void binderData(int position, Reply data) {
        // getView() inflates the layout and finds the child views on its first call, so it must
        // run before any field below is used.
        if (getView() != null && data != null) {
        	tvTime.setText(TimeUtil.convertTime(data.created_at));
        	// Any type not ending in "dev_reply" is shown as the user's own message, with the
        	// logged-in user's avatar.
        	if(!data.type.endsWith("dev_reply")){// 用户反馈
        		// Both halves get an explicit visibility on every bind, because a recycled row may
        		// still show the other kind of message.
        		layoutSender.setVisibility(View.VISIBLE);
        		layoutReceiver.setVisibility(View.GONE);
        		setCircleImageView(context, avatarSender, AccountHelper.getUserInfo(context).getHead());
        		this.ivSender.setVisibility(View.GONE);
        		// Null or empty content hides the text bubble rather than showing an empty one.
        		// The receiver branch follows the same rule.
        		if(data.content != null && data.content.length() > 0){
        			this.textSender.setVisibility(View.VISIBLE);
        			setTextDefault(this.textSender, data.content);
        		}else{
        			this.textSender.setVisibility(View.GONE);
        		}
        	}else{// 客服反馈
        		layoutSender.setVisibility(View.GONE);
        		layoutReceiver.setVisibility(View.VISIBLE);
                avatarReceiver.setImageResource(R.drawable.head_normal);
                this.ivReceiver.setVisibility(View.GONE);
                if(data.content != null && data.content.length() > 0){
        			this.textReceiver.setVisibility(View.VISIBLE);
        			setTextDefault(this.textReceiver, data.content);
        		}else{
        			this.textReceiver.setVisibility(View.GONE);
        		}
        	}
        }
	}

	@Override
	public View getView() {
		// Inflated once per holder. Later calls return the same view with the children already
		// found.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.listitem_im, null);
			layoutReceiver = view.findViewById(R.id.layout_receiver);
			layoutSender = view.findViewById(R.id.layout_sender);
			avatarSender = (CircleImageView) view.findViewById(R.id.avatar_sender);
			avatarReceiver = (CircleImageView) view.findViewById(R.id.avatar_receiver);
			ivSender = (ImageView) view.findViewById(R.id.iv_sender);
			ivReceiver = (ImageView) view.findViewById(R.id.iv_receiver);
			textSender = (TextView) view.findViewById(R.id.tv_sender);
			textReceiver = (TextView) view.findViewById(R.id.tv_receiver);
			tvTime = (TextView) view.findViewById(R.id.im_time);
		}
		return view;
	}
}
