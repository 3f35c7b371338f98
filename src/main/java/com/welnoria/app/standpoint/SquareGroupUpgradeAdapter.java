/*
 * Lays out square groups as one flat list: each SquareGroup gets a header row, followed by rows
 * that show its Square items two at a time. getCount works from the groups list, while getView
 * reads items from the flat list in order through curIndex and uses nextGroupPosition to decide
 * when the next header is due. Because curIndex only moves forward, rows must be requested in
 * position order from 0, once each. The flat list must also hold each SquareGroup directly before
 * its Square items.
 */
package com.welnoria.app.standpoint;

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
import com.welnoria.app.view.pulllistview.PullListAdapter;
import com.welnoria.app.view.pulllistview.PullListViewViewHolder;

import java.util.List;

/**
 * 广场适配器 此类已经不用了，adapter类为：SquareUpgradePullExpandableAdapter
 * 
 * @deprecated
 */
@Deprecated
public class SquareGroupUpgradeAdapter extends PullListAdapter<Object> {
	/**
	 * Position of the next header row; it starts at 0, so position 0 is always a header.
	 */
	private int nextGroupPosition = 0;
	/**
	 * Number of Square items in the group whose header was drawn last.
	 */
	private int countChildItem = 0;

	public SquareGroupUpgradeAdapter(Context context, List<Object> list,
			List<SquareGroup> groups) {
		super(context, list);
		this.groups = groups;
	}

	@Override
	protected PullListViewViewHolder getViewHolder(View contentView) {
		return null;
	}

	@Override
	public int getCount() {
		int count = 0;
		if (groups != null) {
			count += groups.size();
			for (SquareGroup group : groups) {
				int itemCount = group.getSubGroups() == null ? 0 : group
						.getSubGroups().size();
				// Each group adds one header plus half its items rounded up, since a row holds two
				// items; for example, 5 items give 1 + 3 = 4 positions.
				count += itemCount % 2 == 0 ? itemCount / 2 : itemCount / 2 + 1;
			}
		}
		return count;
	}

	/**
	 * Index into the flat list of the next item to draw; it is shared across getView calls.
	 */
	private int curIndex;

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A header is drawn when position reaches nextGroupPosition. The next header then follows
		// this header and its rows of two sub groups, as getCount counts them.
		if (position == nextGroupPosition) {
			SquareGroup group = null;
			if (list.get(curIndex) instanceof SquareGroup) {
				group = (SquareGroup) list.get(curIndex);
				countChildItem = group.getSubGroups() == null ? 0 : group.getSubGroups().size();
				// (countChildItem + 1) / 2 is the row count rounded up. A header at position 0
				// with 5 items puts the next header at 3 + 0 + 1 = 4.
				nextGroupPosition = (countChildItem + 1) / 2 + position + 1;
			}
			GroupItemHolder holder;
			if (view == null) {
				holder = new GroupItemHolder();
				view = holder.getView(view);
				view.setTag(holder);
			} else if (view.getTag() instanceof GroupItemHolder) {
				holder = (GroupItemHolder) view.getTag();
			} else {
				holder = new GroupItemHolder();
				view = holder.getView(null);
				view.setTag(holder);
			}

			holder.getGroupName().setText(group.getTitle());
			curIndex++;
		} else {
			Square leftSquare = null;
			Square rightSquare = null;
			ChildItemHolder holder = null;

			// The left cell takes the next Square in the list and advances curIndex past it.
			if (curIndex < list.size()) {
				if (list.get(curIndex) instanceof Square) {
					leftSquare = (Square) list.get(curIndex);

					if (view == null) {
						holder = new ChildItemHolder();
						view = holder.getView(view);
						view.setTag(holder);
					} else if (view.getTag() instanceof ChildItemHolder) {
						holder = (ChildItemHolder) view.getTag();
					} else {
						holder = new ChildItemHolder();
						view = holder.getView(null);
						view.setTag(holder);
					}

					// The count is turned into a String before StringUtil formats it.
					holder.getLeftName().setText(leftSquare.getTitle());
					holder.getLeftCount().setText(
							StringUtil.numberToFormatString(leftSquare.getTcount() + ""));
					curIndex++;
				}
			}
			// The right cell takes the following Square if the list still has one. When the list
			// is used up, the right cell is hidden with INVISIBLE, which still keeps its space in
			// the row.
			if (curIndex < list.size()) {
				if (list.get(curIndex) instanceof Square) {
					rightSquare = (Square) list.get(curIndex);

					holder.getRightName().setText(rightSquare.getTitle());
					holder.getRightCount().setText(
							StringUtil.numberToFormatString(rightSquare.getTcount() + ""));
					curIndex++;
				}
			} else {
				holder.getRight().setVisibility(View.INVISIBLE);
			}

		}

		return view;
	}

	@Override
	protected void setItem(PullListViewViewHolder holder, int position) {

	}

	class GroupItemHolder {
		private TextView groupName;

		public View getView(View view) {
			// Inflates the layout and binds the title view only when no view is passed and the
			// adapter has a context; otherwise the passed view is returned unchanged.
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

		public void setGroupName(TextView groupName) {
			this.groupName = groupName;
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

		public void setLeft(RelativeLayout left) {
			this.left = left;
		}

		public TextView getLeftName() {
			return leftName;
		}

		public void setLeftName(TextView leftName) {
			this.leftName = leftName;
		}

		public TextView getLeftCount() {
			return leftCount;
		}

		public void setLeftCount(TextView leftCount) {
			this.leftCount = leftCount;
		}

		public RelativeLayout getRight() {
			return right;
		}

		public void setRight(RelativeLayout right) {
			this.right = right;
		}

		public TextView getRightName() {
			return rightName;
		}

		public void setRightName(TextView rightName) {
			this.rightName = rightName;
		}

		public TextView getRightCount() {
			return rightCount;
		}

		public void setRightCount(TextView rightCount) {
			this.rightCount = rightCount;
		}
	}

	/**
	 * Within this class, getCount is the only method that uses groups to compute the count.
	 * setGroups changes that count without touching the flat list that getView walks.
	 */
	private List<SquareGroup> groups;

	public List<SquareGroup> getGroups() {
		return groups;
	}

	public void setGroups(List<SquareGroup> groups) {
		this.groups = groups;
	}
}
