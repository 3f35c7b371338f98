package com.welnoria.app.widget.draggridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * A grid whose cells are reordered by dragging: a long press picks a cell up (the adapter hides
 * it), moving over another cell moves it there (DragGridBaseAdapter.reorderItems), lifting the
 * finger drops it. The cell at the position given to setDisRspPosition neither moves nor takes
 * another's place.
 */
public class DragGridView extends GridView {

	private int disRspPosition = AdapterView.INVALID_POSITION;
	private int dragPosition = AdapterView.INVALID_POSITION;

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == disRspPosition || !(getAdapter() instanceof DragGridBaseAdapter)) {
					return false;
				}
				dragPosition = position;
				((DragGridBaseAdapter) getAdapter()).setHideItem(position);
				return true;
			}
		});
	}

	/** The position that stays where it is (e.g. the fixed "all" tag). */
	public void setDisRspPosition(int position) {
		disRspPosition = position;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition == AdapterView.INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		DragGridBaseAdapter adapter = (DragGridBaseAdapter) getAdapter();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int over = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (over != AdapterView.INVALID_POSITION && over != dragPosition && over != disRspPosition) {
				adapter.reorderItems(dragPosition, over);
				dragPosition = over;
				adapter.setHideItem(over);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragPosition = AdapterView.INVALID_POSITION;
			adapter.setHideItem(AdapterView.INVALID_POSITION);
			break;
		}
		return true;
	}
}
