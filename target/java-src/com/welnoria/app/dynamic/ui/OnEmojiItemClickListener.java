package com.welnoria.app.dynamic.ui;

/**
 * Callback for a tapped emoji item, giving its position and sign.
 */
public interface OnEmojiItemClickListener {

	void onItemClick(int position,String sign);
}
