package com.welnoria.app.activity.tu;

/**
 * Click callback shared by the frame template list and the filter tag list. position is the
 * adapter index.
 */
public interface OnItemClickListener {
	
    void onItemClick(int position);
}
