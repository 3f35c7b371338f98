package com.welnoria.app.activity.vote;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnoria.app.R;

/**
 * Holder for the vote footer row: the add-option area and the clear button.
 */
public class VoteButtomItemViewHolder extends  RecyclerView.ViewHolder{

	private RelativeLayout addRl;
	private TextView clearTv;
	private View rootView;
	
	public VoteButtomItemViewHolder(View itemView) {
		super(itemView);
		rootView =itemView;
		addRl =(RelativeLayout) itemView.findViewById(R.id.item_vote_buttom_add_rl);
		clearTv =(TextView) itemView.findViewById(R.id.item_vote_buttom_clear_tv);
	}

	public View getRootView() {
		return rootView;
	}

	public void setRootView(View rootView) {
		this.rootView = rootView;
	}

	/**
	 * Despite its name, this returns the RelativeLayout add area. VoteAdapter enables it and sets
	 * its click listener.
	 */
	public RelativeLayout getAddTv() {
		return addRl;
	}

	public void setAddTv(RelativeLayout addTv) {
		this.addRl = addTv;
	}

	public TextView getClearTv() {
		return clearTv;
	}

	public void setClearTv(TextView clearTv) {
		this.clearTv = clearTv;
	}

}
