package com.welnoria.app.activity.ta.hisfocus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.User;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

/**
 * Row holder for the focus list. HisFocusAdapter fills its views directly, so binderData stays
 * empty.
 */
public class HisFocusItemViewHolder extends PullItemViewHolder<User>{
	private Context mContext;
	private ImageView iconIv;
	private TextView nameTv;
	private TextView tCountTv;
	public HisFocusItemViewHolder(Context context) {
		this.mContext = context;
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView() {
		// Inflates once and caches the result; the view getters return null until this has run.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.listiten_hisfocus_fragment, null,false);
			iconIv = (ImageView) view.findViewById(R.id.listitem_hisfocus_icon);
			nameTv = (TextView) view.findViewById(R.id.listitem_hisfocus_name);
			tCountTv = (TextView) view.findViewById(R.id.listitem_hisfocus_tcount);
		}
		return view;
	}
	
	public ImageView getIconIv() {
		return iconIv;
	}
	public void setIconIv(ImageView iconIv) {
		this.iconIv = iconIv;
	}
	public TextView getNameTv() {
		return nameTv;
	}
	public void setNameTv(TextView nameTv) {
		this.nameTv = nameTv;
	}
	public TextView gettCountTv() {
		return tCountTv;
	}
	public void settCountTv(TextView tCountTv) {
		this.tCountTv = tCountTv;
	}

	@Override
	public void binderData(int position, User data) {}
}
