/*
 * Backs an expandable list with three fixed groups: chairmen, an apply header with no children,
 * and fans. Each child row holds two users side by side, so a group with n users has ceil(n / 2)
 * rows, and row r shows users 2r and 2r+1. The fan list comes from the constructor, and the
 * chairmen list comes from the constructor or from setManagers, which redraws the view.
 * getChildrenCount and getChildView read both lists with the same index math.
 */
package com.welnoria.app.activity.association.terminal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.User;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.pinnedlistview.PullExpandableListAdapter;

import java.util.List;

public class AssociationFansExpandableAdapter extends
		PullExpandableListAdapter<User> {
	private Context context;
	private static final String TAG = "AssociationFansExpandableAdapter";
	private List<User> managers;
	private List<User> list;
	/**
	 * Group titles by position: 0 is chairmen, 1 is the apply header and 2 is fans, which every
	 * position check below relies on.
	 */
	private String[] groups = { "球迷会会长", "~我要当会长~", "粉丝" };
	/**
	 * Users shown per row.
	 */
	private final int COLUMNS = 2;

	public AssociationFansExpandableAdapter(Context context, List<User> list) {
		super(context, list);
		this.list = list;
		this.context = context;
	}

	public AssociationFansExpandableAdapter(Context context, List<User> list,
			List<User> manager) {
		super(context, list);
		this.context = context;
		this.list = list;
		managers = manager;

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns only the left user of the row, at index childPosition * 2; group 1 or a null
		// list gives null.
		User user = null;
		if (groupPosition == 0) {
			if (managers != null) {
				user = managers.get(childPosition * COLUMNS);
			}
		} else if (groupPosition == 1) {

		} else if (groupPosition == 2) {
			if (list != null) {
				user = list.get(childPosition * COLUMNS);
			}
		}
		return user;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are only the row index and repeat across groups, and hasStableIds reports
		// false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		AssocicationFansViewHolder holder = null;
		if (convertView == null) {
			holder = new AssocicationFansViewHolder(context);
			convertView = holder.getView();
			convertView.setTag(holder);
		} else {
			holder = (AssocicationFansViewHolder) convertView.getTag();
			
		}
		
		// Row r binds users 2r and 2r+1; when a group has an odd count, the last row's right slot
		// gets null. Group 0 has rows here only when managers is non-null, because
		// getChildrenCount gives 0 otherwise.
		if (groupPosition == 0) { // 会长
			if (childPosition * COLUMNS < managers.size()) {
				holder.binderDataLeft(childPosition * COLUMNS,
						managers.get(childPosition * COLUMNS), false);
			}
			if (childPosition * COLUMNS + 1 < managers.size()) {
				holder.binderDataRight(childPosition * COLUMNS + 1,
						managers.get(childPosition * COLUMNS + 1), false);
			} else {
				holder.binderDataRight(childPosition * COLUMNS + 1, null, false);
			}
		} else if (groupPosition == 2) { // 粉丝
			if (childPosition * COLUMNS < list.size()) {
				holder.binderDataLeft(childPosition * COLUMNS,
						list.get(childPosition * COLUMNS), false);
			}
			if (childPosition * COLUMNS + 1 < list.size()) {
				holder.binderDataRight(childPosition * COLUMNS + 1,
						list.get(childPosition * COLUMNS + 1), false);
			} else {
				holder.binderDataRight(childPosition * COLUMNS + 1, null, false);
			}
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int counts = 0;
		if (groupPosition == 0) {
			if (managers != null) {
				// Ceiling division: 5 chairmen give 5 / 2 + 1 = 3 rows, and 4 give 2.
				counts = managers.size() % COLUMNS == 0 ? managers.size()
						/ COLUMNS : managers.size() / COLUMNS + 1;
			}
		} else if (groupPosition == 1) {
			// The apply header never expands into rows.
			counts = 0;
		} else if (groupPosition == 2) {
			if (list != null) {
				counts = list.size() % COLUMNS == 0 ? list.size() / COLUMNS
						: list.size() / COLUMNS + 1;
			}
		}

		return counts;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups[groupPosition];
	}

	@Override
	public int getGroupCount() {
		return groups.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groudID, boolean isExpanded, View convertView,
			ViewGroup parent) {
		TextView header;
		// Header views are inflated once and then reused; the title and color are set on every
		// call, so a recycled header shows the right group.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listitem_association_fans_pinned, null);
		}
			header = (TextView) convertView.findViewById(R.id.tv_header);
			if (groudID == 0) {
				setTextDefault(header, groups[groudID]);
				header.setTextColor(context.getResources().getColor(
						R.color.text_secondary));
			} else if (groudID == 1) {
				setTextDefault(header, groups[groudID]);
				// Only the apply header gets the app_secondary color.
				header.setTextColor(context.getResources().getColor(
						R.color.app_secondary));
			} else if (groudID == 2) {
				setTextDefault(header, groups[groudID]);
				header.setTextColor(context.getResources().getColor(
						R.color.text_secondary));
			}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Replaces the chairmen list and redraws; the list must not be null, because it is logged
	 * through toString.
	 */
	public void setManagers(List<User> managers) {
		this.managers = managers;
		LogUtil.i(TAG, managers.toString());
		notifyDataSetChanged();
	}
}
