package com.welnoria.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.AtMeMessage;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

/**
 * Row for one at-me message. AtMeMessage carries only the post id, so the row names that post;
 * tapping the row opens it (UserMessageAtMeFragment).
 */
public class MessageAtMeViewHolder extends PullItemViewHolder<AtMeMessage> {
	private Context context;
	private TextView tvContent;

	public MessageAtMeViewHolder(Context context) {
		this.context = context;
	}

	@Override
	public void binderData(int position, AtMeMessage data) {
		if (getView() == null || data == null)
			return;
		setTextDefault(tvContent, "在帖子 #" + data.getTid() + " 中@了你");
	}

	@Override
	public View getView() {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.listitem_message_at_me, null);
			tvContent = (TextView) view.findViewById(R.id.tv_content);
		}
		return view;
	}
}
