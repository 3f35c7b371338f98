/*
 * Backs an expandable list of squares. Each SquareGroup is a group header showing its title, and
 * child row i shows subgroup items 2i and 2i+1. The child count rounds up, so an odd trailing item
 * gets its own row with the right cell hidden. Views are recycled through small holder classes
 * stored as view tags. The holders inflate the item layouts and keep references to their widgets.
 */
package com.welnoria.app.activity.association;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.Square;
import com.welnoria.app.model.SquareGroup;
import com.welnoria.app.util.StringUtil;
import com.welnoria.app.widget.pinnedlistview.PullExpandableListAdapter;

import java.util.List;

/**
 * 可扩展列表的适配器，每个子项显示两个广场
 */
public class AssociationGroupAdapter extends PullExpandableListAdapter<SquareGroup> {

	private Context context;

	/**
	 * The same list reference handed to the base class, so changes to it show in both.
	 */
	private List<SquareGroup> squares;

	public AssociationGroupAdapter(Context context, List<SquareGroup> list) {
		super(context, list);
		this.context = context;
		this.squares = list;
	}

	@Override
	public int getGroupCount() {
		return squares.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<Square> list = squares.get(groupPosition).getSubGroups();
		// Rows are the subgroup count halved and rounded up. For example, 5 items give 5 / 2 + 1 =
		// 3 rows, 4 items give 2 rows, and a null list gives 0.
		return list != null ? (list.size() % 2 == 0 ? list.size() / 2 : (list.size() / 2 + 1)) : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return squares.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns only the left item of the pair, at index childPosition * 2.
		return squares.get(groupPosition).getSubGroups().get(childPosition * 2);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is just the row index within its group, so ids repeat across groups. hasStableIds
		// reports false to match.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupItemHolder holder;
		// A new holder inflates the layout. A recycled view brings its holder back through the
		// tag.
		if (convertView == null) {
			holder = new GroupItemHolder();
			convertView = holder.getView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupItemHolder) convertView.getTag();
		}
		String groupName = squares.get(groupPosition).getTitle();
		holder.getGroupName().setText(groupName);
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition,final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildItemHolder holder;
		if (convertView == null) {
			holder = new ChildItemHolder();
			convertView = holder.getView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChildItemHolder)convertView.getTag();
		}
		// Because rows round up, every valid row has a left item. With 5 items, row 2 gives index
		// 4 < 5 for the left cell, and 5 < 5 fails for the right cell.
		if (childPosition * 2 < squares.get(groupPosition).getSubGroups().size()) {
			Square left = squares.get(groupPosition).getSubGroups().get(childPosition * 2);
			holder.getLeft().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			holder.getLeftName().setText(left.getTitle());
			// tcount is passed as a string to StringUtil for display formatting.
			holder.getLeftCount().setText(StringUtil.numberToFormatString(left.getTcount() + ""));
		}
		if (childPosition * 2 + 1 < squares.get(groupPosition).getSubGroups().size()) {
			// Set explicitly, because a recycled row may have hidden its right cell earlier.
			holder.getRight().setVisibility(View.VISIBLE);
			Square right = squares.get(groupPosition).getSubGroups().get(childPosition * 2 + 1);
			holder.getRight().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			holder.getRightName().setText(right.getTitle());
			holder.getRightCount().setText(StringUtil.numberToFormatString(right.getTcount() + ""));
		}else {
			// INVISIBLE rather than GONE keeps the empty cell's space in the row layout.
			holder.getRight().setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Keeps the two cells of a child row and their name and count views.
	 */
	class ChildItemHolder {

		private RelativeLayout left;

		private RelativeLayout right;

		private TextView leftName;

		private TextView leftCount;

		private TextView rightName;

		private TextView rightCount;

		@SuppressLint("InflateParams")
		public View getView(View view) {
			// Inflates only for a null view with a context. Otherwise the view comes back as given
			// and the widget fields stay unset.
			if (view == null && context != null) {
				view = LayoutInflater.from(context).inflate(R.layout.listitem_square, null, false);
				left = (RelativeLayout) view.findViewById(R.id.square_item_left);
				right = (RelativeLayout) view.findViewById(R.id.square_item_right);
				leftName = (TextView) view.findViewById(R.id.square_name_left);
				leftCount = (TextView) view.findViewById(R.id.square_fcount_left);
				rightName = (TextView) view.findViewById(R.id.square_name_right);
				rightCount = (TextView) view.findViewById(R.id.square_fcount_right);
			}
			return view;
		}

		public RelativeLayout getLeft() {
			return left;
		}

		public TextView getLeftName() {
			return leftName;
		}

		public TextView getLeftCount() {
			return leftCount;
		}

		public RelativeLayout getRight() {
			return right;
		}

		public TextView getRightName() {
			return rightName;
		}

		public TextView getRightCount() {
			return rightCount;
		}
	}

	/**
	 * Keeps the group header's title view, inflated the same way as the child holder.
	 */
	class GroupItemHolder {

		private TextView groupName;

		@SuppressLint("InflateParams")
		public View getView(View view) {
			if (view == null && context != null) {
				view = LayoutInflater.from(context).inflate(R.layout.listitem_square_group, null, false);
				groupName = (TextView) view.findViewById(R.id.square_group_name);
			}
			return view;
		}
		
		public TextView getGroupName() {
			return groupName;
		}
		
	}
}
