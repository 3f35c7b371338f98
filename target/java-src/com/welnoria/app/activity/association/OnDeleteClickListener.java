package com.welnoria.app.activity.association;

public interface OnDeleteClickListener {

	public void onDeleteClick(int position);

}
