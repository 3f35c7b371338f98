package com.welnoria.app.callback;

import android.view.View;

import com.welnoria.app.model.Post;

/**
 * Delete button of one post row in a list.
 */
public interface OnItemDeleteListener {

	public void onDeleteClick(View v, int position, Post post);
}
