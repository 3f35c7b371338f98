/*
 * Adapts a list of SquareGroup objects to an expandable list, showing each group's Square items
 * two per child row. getChildrenCount turns the item count into a row count. getChildView maps row
 * k to items 2k and 2k+1, binding each item's title, formatted count and a click that opens that
 * square and logs an event. The list given to the constructor is held as squares, so later changes
 * to it show up at the next refresh.
 */
package com.welnoria.app.standpoint;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.Square;
import com.welnoria.app.model.SquareGroup;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.util.StringUtil;
import com.welnoria.app.utils.UmengEvent;
import com.welnoria.app.widget.pinnedlistview.PullExpandableListAdapter;

import java.util.List;

public class SquareUpgradePullExpandableAdapter extends PullExpandableListAdapter {

	private List<SquareGroup> squares;
	private Context context;

	@SuppressWarnings("rawtypes")
	public SquareUpgradePullExpandableAdapter(Context context, List list) {
		super(context, list);
		this.context = context;
		// The raw list is held as List<SquareGroup>, so every element must be a SquareGroup or the
		// group methods fail with a ClassCastException.
		this.squares = list;
	}

	@Override
	public int getGroupCount() {
		return squares.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<Square> list = squares.get(groupPosition).getSubGroups();
		// Each row holds two items, so the count is rounded up: 5 items give 3 rows, 4 give 2, and
		// a null list gives none.
		return list != null ? (list.size() % 2 == 0 ? list.size() / 2
				: list.size() / 2 + 1) : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {

		return squares.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return squares.get(groupPosition).getSubGroups().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupItemHolder holder;
		if (convertView == null) {
			holder = new GroupItemHolder();
			convertView = holder.getView(convertView);
			convertView.setTag(holder);
		} else {
			// A recycled view is assumed to carry the GroupItemHolder that was set when it was
			// inflated.
			holder = (GroupItemHolder) convertView.getTag();
		}
		String groupName = squares.get(groupPosition).getTitle();
		holder.getGroupName().setText(groupName);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		ChildItemHolder holder;
		if (convertView == null) {
			holder = new ChildItemHolder();
			convertView = holder.getView(convertView);
			convertView.setTag(holder);
		} else {

			holder = (ChildItemHolder) convertView.getTag();
		}
		
		// Row k shows item 2k on the left. For example, row 2 of a 5-item group shows item 4 on
		// the left and, since index 5 is not below 5, nothing on the right.
		if (childPosition * 2 < squares.get(groupPosition).getSubGroups()
				.size()) {
			final Square left = squares.get(groupPosition).getSubGroups()
					.get(childPosition * 2);
			holder.getLeft().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The context is cast to Activity, so the adapter must be built with an
					// Activity context, as the fragment does with getActivity().
					JumpUtils.toSquareTerminalUpgradeActivity((Activity) context,
							left);
					UmengEvent.onSqureClickEvent(context, left.getTitle());
				}
			});
			holder.getLeftName().setText(left.getTitle());
			holder.getLeftCount().setText(
					StringUtil.numberToFormatString(left.getTcount() + ""));
		}

		if (childPosition * 2 + 1 < squares.get(groupPosition).getSubGroups()
				.size()) {
			// A recycled row may have had its right cell hidden, so it is made visible again
			// before binding.
			holder.getRight().setVisibility(View.VISIBLE);

			final Square right = squares.get(groupPosition).getSubGroups()
					.get(childPosition * 2 + 1);
			// Listeners are set again on each bind so that a recycled row opens the square it now
			// shows.
			holder.getRight().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					JumpUtils.toSquareTerminalUpgradeActivity((Activity) context,
							right);
					UmengEvent.onSqureClickEvent(context, right.getTitle());
				}
			});
			
			holder.getRightName().setText(right.getTitle());
			holder.getRightCount().setText(
					StringUtil.numberToFormatString(right.getTcount() + ""));

		} else {

			// INVISIBLE hides the right cell for an odd item count but keeps its space in the row.
			holder.getRight().setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are not selectable; clicks are handled by the listeners on the left and right
		// cells instead.
		return false;
	}

	class GroupItemHolder {
		private TextView groupName;

		public View getView(View view) {
			// Views are inflated and bound only when no view is passed and a context is present.
			if (view == null && context != null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.square_group_layout, null, false);
				groupName = (TextView) view.findViewById(R.id.square_group_name);

			}
			return view;
		}

		public TextView getGroupName() {
			return groupName;
		}

	}

	class ChildItemHolder {

		private RelativeLayout left;
		private TextView leftName;
		private TextView leftCount;
		private RelativeLayout right;
		private TextView rightName;
		private TextView rightCount;

		public View getView(View view) {
			if (view == null && context != null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.square_group_item_layout, null, false);

				left = (RelativeLayout) view.findViewById(R.id.square_item_left);
				right = (RelativeLayout) view
						.findViewById(R.id.square_item_right);
				leftName = (TextView) view.findViewById(R.id.square_name_left);
				leftCount = (TextView) view
						.findViewById(R.id.square_fcount_left);
				rightName = (TextView) view
						.findViewById(R.id.square_name_right);
				rightCount = (TextView) view
						.findViewById(R.id.square_fcount_right);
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

}
