package com.welnoria.app.activity.friend.choose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.User;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

/**
 * This is the row for one friend: avatar, nickname, sign and a toggle mirroring the user's select
 * flag.
 */
public class ChooseFriendViewHolder extends PullItemViewHolder<User>{
	private Context mContext;
	
	private ImageView headIv;
	private TextView nameTv;
	private TextView signTv;
	private ImageView selectIv;

	public ChooseFriendViewHolder(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public void binderData(int position, final User data) {
		setCircleImageView(mContext, headIv, data.getHead());

		nameTv.setText(data.getNickname());
		signTv.setText(data.getSign());
		// Both branches are set because rows are recycled, and a selected look would otherwise
		// carry over to another user.
		if (data.isSelect()) {
			selectIv.setSelected(true);
		}else{
			selectIv.setSelected(false);
		}
		// The listener is replaced on every bind, so a click flips the flag of the user shown now
		// and keeps model and icon in step.
		selectIv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (selectIv.isSelected()) {
					data.setSelect(false);
					selectIv.setSelected(false);
				}else{
					data.setSelect(true);
					selectIv.setSelected(true);
				}
			}
		});
		
	}

	@Override
	public View getView() {
		// The layout is inflated once per holder, and initView must run before binderData touches
		// the child views.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_choose_friend, null, false);
			initView(view);
		}
		return view;
	}

	private void initView(View view) {
		headIv = (ImageView) view.findViewById(R.id.item_choose_friend_head_iv);
		nameTv = (TextView) view.findViewById(R.id.item_choose_friend_name_tv);
		signTv = (TextView) view.findViewById(R.id.item_choose_friend_sign_tv);
		selectIv = (ImageView) view.findViewById(R.id.item_choose_friend_select_iv);
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}
	
	public ImageView getHeadIv() {
		return headIv;
	}
	public void setHeadIv(ImageView headIv) {
		this.headIv = headIv;
	}
	public TextView getNameTv() {
		return nameTv;
	}
	public void setNameTv(TextView nameTv) {
		this.nameTv = nameTv;
	}
	public TextView getSignTv() {
		return signTv;
	}
	public void setSignTv(TextView signTv) {
		this.signTv = signTv;
	}
	public ImageView getSelectIv() {
		return selectIv;
	}
	public void setSelectIv(ImageView selectIv) {
		this.selectIv = selectIv;
	}
	
}
