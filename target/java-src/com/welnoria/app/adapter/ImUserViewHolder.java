package com.welnoria.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.ImMessage;
import com.welnoria.app.util.AccountHelper;
import com.welnoria.app.util.TimeUtil;
import com.welnoria.app.widget.CircleImageView;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

/**
 * Row for one conversation. It shows the other party's avatar and name, the time, the content, and
 * a red point when the status is "0".
 */
public class ImUserViewHolder extends PullItemViewHolder<ImMessage> {

	private TextView tvName;
	private CircleImageView avatar;
	private TextView date;
	private TextView content;
	private ImageView redPoint;
	private Context context;

	public ImUserViewHolder(Context context) {
		this.context = context;
	}

	@Override
	public void binderData(int position, final ImMessage data) {
		// getView() runs first, so the row is inflated and its child views are set. A null message
		// leaves the row as it was.
		if (getView() != null && data != null) {
			// 判断当前用户是发送者还是接受者
			String uid = AccountHelper.readUid(context);
			// The stored uid is a String, so the sender's uid is joined with "" before comparing.
			// When the current user sent the message, the receiver is shown.
			if (uid.equals(data.getSender().getUid() + "")) {
				setCircleImageView(context, avatar, data.getReceiver().getHead());
				setTextDefault(tvName, data.getReceiver().getNickname());
			} else {
				// Only the sender branch passes head_normal as the placeholder and error image.
				setCircleImageView(context, avatar, data.getSender().getHead(),
						R.drawable.head_normal, R.drawable.head_normal);
				setTextDefault(tvName, data.getSender().getNickname());
			}
			setTextDefault(date, TimeUtil.convertTime(data.getTime()));
			setTextDefault(content, data.getContent());
			//设置红色提醒标志
			if(data.getStatus().equals("0")){
				redPoint.setVisibility(View.VISIBLE);
			}else{
				redPoint.setVisibility(View.INVISIBLE);
			}

		}
	}

	@Override
	public View getView() {
		// The row is inflated once. The child views are looked up only at that time and reused on
		// every bind.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.listitem_im_message, null);
			tvName = (TextView) view.findViewById(R.id.tv_name);
			avatar = (CircleImageView) view.findViewById(R.id.user_avatar);
			date = (TextView) view.findViewById(R.id.date);
			content = (TextView) view.findViewById(R.id.tv_content);
			redPoint = (ImageView) view.findViewById(R.id.red_point);

		}
		return view;
	}

}
