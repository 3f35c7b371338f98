package com.welnoria.app.widget.draggridview;

/**
 * Implemented by adapters whose items the drag grid can reorder and hide while dragging.
 */
public interface DragGridBaseAdapter {
    /**
	 * reorder items
	 * 
	 * @param oldPosition
	 * @param newPosition
	 */
	public void reorderItems(int oldPosition, int newPosition);
	/**
	 * hide the item at the given position
	 * 
	 * @param hidePosition
	 */
	public void setHideItem(int hidePosition);
	
}
