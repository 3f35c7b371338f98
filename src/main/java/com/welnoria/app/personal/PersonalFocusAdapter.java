/*
 * Shows a flat list of rows, each tagged as a group header, a child entry or an empty hint, in a
 * DragSortListView, and lets child rows be dragged by their sort handle. The constructor installs
 * one SectionController as both the list's touch listener and its float-view manager, and that
 * controller refuses drags that start on group rows. Tapping a group's edit label flips edit mode
 * on that group and on the run of child rows right after it, redraws the list, and reports to
 * OnEditFinishListener when edit mode ends. Each getView call builds its row fresh through a
 * lazily filled holder.
 */
package com.welnoria.app.personal;

import android.content.Context;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.model.PersonalFocusEmpty;
import com.welnoria.app.model.PersonalFocusGroup;
import com.welnoria.app.model.PersonalFocusItem;
import com.welnoria.app.widget.dragsort.DragSortController;
import com.welnoria.app.widget.dragsort.DragSortListView;

import java.util.List;

public class PersonalFocusAdapter extends BaseAdapter {

	/**
	 * The array's length sets getViewTypeCount to three, and ListView needs every value from
	 * getItemViewType to lie in 0 to count-1, so the constants 0, 1 and 2 fit.
	 */
	private static final int[] viewTypes = { Selection.VIEW_TYPE_GROUP, Selection.VIEW_TYPE_CHILD, Selection.VIEW_TYPE_EMPTY_HINT };

	private SectionController dragSortController;

	private List<Selection> selections;

	private Context context;

	private OnEditFinishListener onEditFinishListener;
	
	public void setOnEditFinishListener(OnEditFinishListener onEditFinishListener) {
		this.onEditFinishListener = onEditFinishListener;
	}

	/**
	 * The list is kept by reference, not copied, so the caller changes it and then calls
	 * notifyDataSetChanged; the later setRemoveEnabled(true) here overrides the false set inside
	 * the SectionController constructor.
	 */
	public PersonalFocusAdapter(DragSortListView dslv, List<Selection> selections, Context context) {
		this.dragSortController = new SectionController(dslv, this);
		this.dragSortController.setSortEnabled(true);
		this.dragSortController.setRemoveEnabled(true);
		dslv.setOnTouchListener(dragSortController);
		dslv.setDragEnabled(true);
		dslv.setFloatViewManager(dragSortController);
		this.selections = selections;
		this.context = context;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Only this method handles a null list; getItem, getItemViewType and isEnabled index
		// straight in, and ListView calls them only for positions below this count.
		return selections == null ? 0 : selections.size();
	}

	@Override
	public Object getItem(int position) {
		return selections.get(position).item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A null list or an index out of range leaves the list untouched; for example, swapItem(0, 2,
	 * [a, b, c]) yields [c, b, a].
	 */
	public static void swapItem(int source, int target, List list) {
		if (list != null && source >= 0 && target >= 0 && source < list.size() && target < list.size()) {
			Object ts = list.get(source);
			Object tt = list.get(target);
			list.set(source, tt);
			list.set(target, ts);
		}
	}

	/**
	 * The range check lets the -1 that means "no handle hit" return false instead of throwing.
	 */
	public boolean isGroupPosition(int position) {
		return position >= 0 && position < getCount() && getItemViewType(position) == Selection.VIEW_TYPE_GROUP;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so a new holder and layout are made for every row on every call.
		View dest = null;
		int viewType = getItemViewType(position);
		Object item = getItem(position);
		if (viewType == Selection.VIEW_TYPE_GROUP) {
			final GroupHolder groupHolder = new GroupHolder();
			dest = groupHolder.getView();
			if (item instanceof PersonalFocusGroup) {
				final PersonalFocusGroup group = (PersonalFocusGroup) item;
				setText(groupHolder.getTitle(), group.getTitle());
				groupHolder.getIcon().setImageResource(group.getImgRes());
				// INVISIBLE hides the label but keeps its space, so the title does not shift
				// between editable and fixed groups.
				if (group.isEditable()) {
					groupHolder.getEdit().setVisibility(View.VISIBLE);
				} else {
					groupHolder.getEdit().setVisibility(View.INVISIBLE);
				}
				// The label shows the action the next tap will take, picked from the group's
				// current edit flag.
				if (group.isEdit()) {
					setText(groupHolder.getEdit(), "完成");
				} else {
					setText(groupHolder.getEdit(), "编辑");
				}
				groupHolder.getEdit().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						handleClickEditButton(groupHolder, group, position);

					}
				});
			}
		} else if (viewType == Selection.VIEW_TYPE_CHILD) {
			final ChildHolder childHolder = new ChildHolder();
			dest = childHolder.getView();
			if (item instanceof PersonalFocusItem) {
				PersonalFocusItem focusItem = (PersonalFocusItem) item;
				setText(childHolder.getTitle(), focusItem.getName());
				loadImage(childHolder.getIcon(), focusItem.getIcon());
				// GONE takes the delete and sort icons out of the layout in normal mode;
				// DragSortController can only grab a visible sort icon.
				if (focusItem.isEdit()) {
					childHolder.getDelete().setVisibility(View.VISIBLE);
					childHolder.getSort().setVisibility(View.VISIBLE);
				} else {
					childHolder.getDelete().setVisibility(View.GONE);
					childHolder.getSort().setVisibility(View.GONE);
				}
			}
		} else {
			final EmptyHolder emptyHolder = new EmptyHolder();
			dest = emptyHolder.getView();
			if (item instanceof PersonalFocusEmpty) {
				PersonalFocusEmpty focusEmpty = (PersonalFocusEmpty) item;
				// For this row type the holder's view is the TextView itself, so the hint text is
				// set on the row root.
				setText(emptyHolder.getView(), focusEmpty.getTitle());
			}
		}
		return dest;
	}

	/**
	 * Flips the group's flag, then walks forward while rows are children and stops at the next
	 * group, empty hint or list end; with rows [group, child, child, group], a tap at 0 flips rows
	 * 1 and 2 only. The listener fires only when the old flag was true, that is, when edit mode is
	 * being left.
	 */
	private void handleClickEditButton(GroupHolder groupHolder, PersonalFocusGroup group, int position) {
		boolean edit = group.isEdit();
		group.setEdit(!edit);
		for (int j = position + 1; j < getCount() && getItemViewType(j) == Selection.VIEW_TYPE_CHILD; j++) {
			Object item = getItem(j);
			if (item != null && item instanceof PersonalFocusItem) {
				PersonalFocusItem child = (PersonalFocusItem) item;
				child.setEdit(!edit);
			}
		}
		notifyDataSetChanged();
		if (edit && onEditFinishListener != null) {
			onEditFinishListener.onFinish(position, group);
		}
	}

	private void setGroupView(int position) {

	}

	/**
	 * A null string is shown as empty text, so an old value never stays on screen.
	 */
	private void setText(TextView textView, String text) {
		if (textView != null) {
			textView.setText(text == null ? "" : text);
		}
	}

	/**
	 * With a URL, Ion loads the image into the view asynchronously with no fade; with none, a
	 * bundled default drawable is shown.
	 */
	private void loadImage(ImageView imageView, String url) {
		if (imageView != null) {
			if (url != null) {
				Ion.with(imageView).fadeIn(false).fitCenter().crossfade(false).load(url);
			} else {
				imageView.setImageResource(R.drawable.app_default);
			}
		}
	}

	@Override
	public int getViewTypeCount() {
		return viewTypes.length;
	}

	@Override
	public int getItemViewType(int position) {
		return selections.get(position).viewType;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes ListView ask isEnabled per row, and only child rows answer true,
		// so headers and hints cannot be clicked.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return selections.get(position).viewType == Selection.VIEW_TYPE_CHILD;
	}

	/**
	 * One row of the list: viewType must be one of the three constants below, and item holds the
	 * model object that getView casts by type.
	 */
	public static class Selection {
		public static final int VIEW_TYPE_GROUP = 0;
		public static final int VIEW_TYPE_CHILD = 1;
		public static final int VIEW_TYPE_EMPTY_HINT = 2;

		public int viewType;
		public Object item;

		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (!(o instanceof Selection))
				return false;

			Selection selection = (Selection) o;

			if (viewType != selection.viewType)
				return false;
			// Two items that are both null count as equal; otherwise the item's own equals
			// decides.
			if (item != null ? !item.equals(selection.item) : selection.item != null)
				return false;

			return true;
		}

		@Override
		public int hashCode() {
			int result = viewType;
			// Combines both fields with the usual multiplier 31, so equal Selections give equal
			// hashes as equals requires.
			result = 31 * result + (item != null ? item.hashCode() : 0);
			return result;
		}
	}

	/**
	 * Builds a single-line gray 18sp TextView on first use, with left padding twice the other
	 * sides.
	 */
	private class EmptyHolder {
		private TextView view;

		public TextView getView() {
			if (view == null) {
				view = new TextView(context);
				view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				view.setTextColor(context.getResources().getColor(R.color.gray));
				view.setSingleLine(true);
				int padding = (int) context.getResources().getDimension(R.dimen.margin10);
				view.setPadding(padding * 2, padding, padding, padding);
			}
			return view;
		}
	}

	/**
	 * Each sub-view is found once through findViewById and then cached; the layout is inflated
	 * with no parent, so it gets no layout params from a parent.
	 */
	private class ChildHolder {
		private View view;
		private ImageView icon;
		private TextView title;
		private ImageView sort;
		private ImageView delete;

		public View getView() {
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.personal_focus_item_child_layout, null);
			}
			return view;
		}

		public ImageView getIcon() {
			if (icon == null) {
				icon = (ImageView) getView().findViewById(R.id.personal_focus_item_child_icon);
			}
			return icon;
		}

		public TextView getTitle() {
			if (title == null) {
				title = (TextView) getView().findViewById(R.id.personal_focus_item_child_title);
			}
			return title;
		}

		public ImageView getSort() {
			if (sort == null) {
				sort = (ImageView) getView().findViewById(R.id.personal_focus_item_child_sort);
			}
			return sort;
		}

		public ImageView getDelete() {
			if (delete == null) {
				delete = (ImageView) getView().findViewById(R.id.personal_focus_item_child_delete_btn);
			}
			return delete;
		}
	}

	/**
	 * Follows the same lazy pattern as ChildHolder, for the group header layout.
	 */
	private class GroupHolder {
		private View view;
		private ImageView icon;
		private TextView title;
		private TextView edit;

		public View getView() {
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.personal_focus_item_group_layout, null);
			}
			return view;
		}

		public TextView getTitle() {
			if (title == null) {
				title = (TextView) getView().findViewById(R.id.personal_focus_item_group_title);
			}
			return title;
		}

		public ImageView getIcon() {
			if (icon == null) {
				icon = (ImageView) getView().findViewById(R.id.personal_focus_item_group_icon);
			}
			return icon;
		}

		public TextView getEdit() {
			if (edit == null) {
				edit = (TextView) getView().findViewById(R.id.personal_focus_item_group_edit);
			}
			return edit;
		}
	}

	/**
	 * Called with the group's row position and the group each time its edit mode is switched off.
	 */
	public interface OnEditFinishListener {
		public void onFinish(int position, PersonalFocusGroup group);
	}

	private class SectionController extends DragSortController {
		private int mPos;
		DragSortListView mDslv;
		private int origHeight = -1;
		private PersonalFocusAdapter mAdapter;

		public SectionController(DragSortListView dslv, PersonalFocusAdapter adapter) {
			// Dragging is tied to the child layout's sort icon and removal to its delete button.
			super(dslv, R.id.personal_focus_item_child_sort, 0, 0, R.id.personal_focus_item_child_delete_btn);
			setRemoveEnabled(false);
			mDslv = dslv;
			mAdapter = adapter;
		}

		private boolean isGroupPosition(int position) {
			return mAdapter.isGroupPosition(position);
		}

		@Override
		public int startDragPosition(MotionEvent ev) {
			// dragHandleHitPosition gives -1 when no handle is hit; a hit on a group row is mapped
			// to -1 as well, so that drag never starts.
			int res = super.dragHandleHitPosition(ev);
			// group headers cannot be dragged
			if (isGroupPosition(res)) {
				res = -1;
			}
			return res;
		}

		@Override
		public View onCreateFloatView(int position) {
			// The float view is a new row from the adapter, and level 10000 is the top of the
			// Drawable level range, so its background is drawn at that level.
			mPos = position;
			View v = mAdapter.getView(position, null, mDslv);
			isGroupPosition(position);
			v.getBackground().setLevel(10000);
			return v;
		}

		@Override
		public void onDragFloatView(View floatView, Point floatPoint, Point touchPoint) {
			mDslv.getFirstVisiblePosition();
		}

		/**
		 * Nothing is released here, since each float view is newly built and never reused.
		 */
		@Override
		public void onDestroyFloatView(View floatView) {
		}

	}

}
