package com.welnoria.app.widget.photos;

/**
 * Touch callbacks and boolean state queries, handed to each photo page's view.
 */
public interface PhotoViewAttacherTouchLListener {
	void onLeft();

	void onRight();

	void onSingleTap();

	boolean isGuest();
	
	boolean isScale();
	
	boolean isDoubleZoom();
	
	void onDown();
	void onUp();
}
