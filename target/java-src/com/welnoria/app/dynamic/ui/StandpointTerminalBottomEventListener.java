package com.welnoria.app.dynamic.ui;

/**
 * Callbacks for image picking, image removal and successful replies in the bottom bar.
 */
public interface StandpointTerminalBottomEventListener {
	 public  void onImageSelected();
	 public  void onImageRemoved();
	 public void onCommentReplaySucess();
	 public void onPostReplaySucess();
}
